/*
 * A fragment that shows the market favourites list in a swipe-to-refresh layout, with a world
 * header, a warning panel and an announce banner. The host must set dataSource before onCreate,
 * the only place the ChatRoomPresenter adapter is built. onStart looks up and stores the views
 * once, guarded by needsLoad, and hands the adapter to the RecyclerView. showWarning and
 * notifyMarketStatus read text from SightDataCache and change nothing until onStart has bound the
 * warning and announce views.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.SightDataCache
import app.adapter.ChatRoomPresenter
import app.listeners.ClickDispatcher
import app.listeners.ClickRouter
import app.model.FavoriteItem
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketFavoriteFragment:Fragment() {
    companion object {
        @JvmField
        val _sentinel_MarketFavoriteFragment = 0
    }

    /**
     * Stays null unless dataSource was set when onCreate ran; while null, the list has no adapter
     * and notifyMarketStatus shows nothing.
     */
    var adapter: ChatRoomPresenter? = null

    var recyclerView: RecyclerView? = null

    var worldStatusIcon: QUANEFENAppIcon? = null									//ワールド状態

    var worldNameText : TextView? = null											//ワールド名表示用テキスト

    var updateText: TextView? = null												//更新日表示用テキスト

    var favoriteCountText : TextView? = null										//お気に入り数表示用テキスト

    var checkTimeIcon: QUANEFENAppIcon? = null										//取得日時アイコン

    var checkTimeText: QUANEFENTextView? = null										//取得日時表示用テキスト

    var announce : Announce? = null												//お知らせ

    /**
     * Set by the host; onStart calls refreshDone on it, and OneShotLayoutListener calls
     * setDetailShown and reads progressBar and recyclerView from this fragment.
     */
    var listener: FavoriteListener? = null

    /**
     * Setting this after onCreate leaves adapter null.
     */
    var dataSource: ChatRoomPresenter.AdapterCallbacks? = null

    var warning: Warning? = null

    var progressBar: LoadingIcon? = null

    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Cleared only once the lookups in onStart finish, so later onStart calls, such as after a
     * stop and restart, skip them.
     */
    var needsLoad: Boolean = true

    val refreshListener = ListenerDispatcher(this@MarketFavoriteFragment, 20)

    /**
     * Shows a panel built from the SightDataCache entry for key; if the warning view is unbound or
     * the key has no entry nothing changes, and this method never hides the panel.
     */
    fun showWarning(key: String, filters: Map<String, List<String>>, onClickListener: View.OnClickListener) {
        val warning = this@MarketFavoriteFragment.warning
        if (warning == null) {
            return
        }
        val dataShow = SightDataCache.findTyped(key)
        if (dataShow == null) {

        } else {
            warning.applyWarning(dataShow, filters, onClickListener)
            warning.visibility = View.VISIBLE
        }
    }

    /**
     * With 3 items, none notifying, and status false, it shows Market_Notification_Ng_Target; with
     * 2 notifying and status true, Market_Notification_Ng_Timing. It shows nothing for a null
     * adapter, an empty list, notifying items with status false, or no notifying items with status
     * true.
     */
    fun notifyMarketStatus(status: Boolean) {
        val count = adapter?.itemCount
        // Counts as 0 when the adapter or its current list is null.
        val enabledCount = adapter?.currentList?.filter { it.hasNotification }?.size ?: 0
        if (count != null) {
            if (count > 0 && enabledCount == 0 && !status) {
                announce?.showMessage(SightDataCache.findNumberedByName("Market_Notification_Ng_Target"), null)
                announce?.applyTheme()
                return
            }
            if (enabledCount > 0) {
                if (!status) {
                    return
                }
                val _announce1 = announce
                _announce1?.showMessage(SightDataCache.findNumberedByName("Market_Notification_Ng_Timing"), null)
                _announce1?.applyTheme()
            }
        }
    }

    /**
     * requireContext needs an attached fragment, so the adapter is built here rather than in a
     * field initialiser.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var ds = dataSource
        if (ds == null) {
            return
        }
        adapter = ChatRoomPresenter(requireContext(), ds)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_market_favorite, container, false)
    }

    override fun onStart() {
        super.onStart()
        val needLoad = needsLoad
        if (!needLoad) {
            return
        }
        // Returning here keeps needsLoad true, so the next onStart retries the lookups.
        val view = view
        if (view == null) {
            return
        } else {
            progressBar = requireView().findViewById(R.id.progress_bar)

            recyclerView = requireView().findViewById(R.id.fragment_recycler_marke_favorite)

            val recycler = this@MarketFavoriteFragment.recyclerView
            if (recycler != null) {
                recycler.setLayoutManager(LinearLayoutManager(this@MarketFavoriteFragment.context))
            }

            recyclerView?.adapter = adapter

            refreshLayout = requireView().findViewById(R.id.refresh)
            refreshLayout?.setOnRefreshListener(refreshListener)

            worldStatusIcon = requireView().findViewById(R.id.icon_world_status)

            worldNameText = requireView().findViewById(R.id.txt_world_name)

            updateText = requireView().findViewById(R.id.txt_update)

            favoriteCountText = requireView().findViewById(R.id.txt_favorite_cnt)

            val maxText = requireView().findViewById<TextView?>(R.id.txt_favorite_max)
            if (maxText != null) {
                maxText.setText("${SightDataCache.getGameIndex("MARKET_FAVORITE_MAX")}")
            }

            warning = requireView().findViewById(R.id.warning)

            // Runs before announce, the check-time views and the settings handlers are bound, so a
            // listener reacting here finds announce null and notifyMarketStatus shows nothing.
            listener?.refreshDone()

            requireView().findViewById<LinearLayout?>(R.id.layout_setting)?.setOnClickListener(ClickDispatcher(this@MarketFavoriteFragment, 24))

            requireView().findViewById<QUANEFENAppIcon?>(R.id.icon_setting)?.setOnClickListener(ClickRouter(this@MarketFavoriteFragment, 27))

            checkTimeIcon = requireView().findViewById(R.id.icon_check_time)

            checkTimeText = requireView().findViewById(R.id.txt_check_time)

            announce = requireView().findViewById(R.id.announce)

            needsLoad = false
            return
        }
    }

    /**
     * Only calls the base class; all binding happens in onStart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Callbacks to the fragment's host; within this file only refreshDone is called, from onStart.
     */
    interface FavoriteListener {

        fun favoriteIds(): List<Int>

        fun refreshDone()

        fun onError()

        fun onSyncComplete()

        fun worldNameAt(index: Int): String

        fun setDetailShown(shown: Boolean)

        /** A favourite's menu: action 1 changes the favourite's setting, 2 deletes it. */
        fun onFavoriteAction(action: Int, item: FavoriteItem?)
    }
}
