package app.ui

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.SightDataCache
import app.adapter.MarketListingAdapter
import app.model.FavoriteItem
import app.model.ItemMarketListingDto
import com.quanefen.sight.common.ui.app.Announce211
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

/**
 * Screen that lists market listings and delegates all data to an externally assigned presenter,
 * with user actions going to adapterListener. onCreate builds the adapter and onStart wires the
 * views once per created view. After that, the presenter or the screen's own listeners drive
 * updateFilterButton, updateFavorite and updateListings, which hide and show the spinner, warning,
 * header, favorite area and list. Both presenter and adapterListener are read when these run, so
 * their values at onCreate and at first start decide what the adapter and initialize() see.
 */
class MarketListingFragment : Fragment() {
    // region 変数

    var warningView: Warning? = null
    private var loadingIcon: LoadingIcon? = null
    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Gates the one-time setup in onStart; cleared at the end of that setup.
     */
    private var firstStart = true
    /**
     * Never changed by this class; when true at first start, pull-to-refresh is disabled and the
     * filter bar and favorite frame are hidden, and setFilterVisibility keeps the filter bar
     * hidden while it stays true.
     */
    var isLoading: Boolean = false


    var listingAdapter: MarketListingAdapter? = null

    private var recyclerView: RecyclerView? = null
    var filterContainer: LinearLayout? = null
    private var filterButton: TextView? = null
    var gilText: TextView? = null
    var countText: TextView? = null
    /**
     * Does nothing when presenter is null; the refresh spinner is not stopped here but at the end
     * of updateListings.
     */
    private val refreshListener =
        SwipeRefreshLayout.OnRefreshListener {
            this.presenter?.let { presenter ->
                presenter.setFilterActive(false)
                presenter.dismissDialog()
                presenter.refreshFavorite()
            }
        }

    private var announceView: Announce211? = null
    var favoriteFrame: FrameLayout? = null
    private var favoriteLayout: LinearLayout? = null
    private var favoriteNoneLayout: LinearLayout? = null

    private var hqIcon: QUANEFENTextView? = null
    private var favoritePriceText: QUANEFENTextView? = null
    /**
     * Set only by updateFavorite; updateListings reads it to choose between favoriteLayout and
     * favoriteNoneLayout.
     */
    private var hasWatchPrice = false

    var headerLayout: RelativeLayout? = null
    private var commissionLayout: RoundedCornersLinearLayout? = null

    var presenter: MarketListingPresenter? = null
    var adapterListener: MarketListingAdapter.ListingActionListener? = null
    var readOnly: Boolean = false

    // endregion

    // region override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before any view exists so onStart can attach it; it receives whatever
        // adapterListener holds at this moment, so a listener assigned later is not passed to it.
        listingAdapter = MarketListingAdapter(requireContext(), adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_item_market_listing, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.firstStart = true
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the fragment becomes visible. Because firstStart is set back to
        // true only when the view is destroyed, view lookup, listener wiring and
        // presenter.initialize() happen only on the first start of each created view.
        if (this.firstStart.not()) {
            return
        }

        // レイアウトからViewを取得
        this.loadingIcon = requireView().findViewById(R.id.progress_bar)
        this.warningView = requireView().findViewById(R.id.warning)

        this.recyclerView = requireView().findViewById(R.id.recycler_item_market_listing)
        // The layout manager is set only while a context is available.
        context?.let { recyclerView?.layoutManager = LinearLayoutManager(it) }
        recyclerView?.adapter = this.listingAdapter

        // While loading, swiping is disabled and no refresh listener is attached at all.
        this.refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)?.apply {
            if (isLoading) {
                isEnabled = false
            } else {
                setOnRefreshListener(refreshListener)
            }
        }

        this.filterContainer = requireView().findViewById<LinearLayout>(R.id.view_filter)?.apply {
            visibility = if (isLoading) View.GONE else View.VISIBLE
        }
        this.gilText = requireView().findViewById(R.id.txt_gil)
        this.countText = requireView().findViewById(R.id.txt_count)

        this.filterButton = requireView().findViewById(R.id.btn_filter)
        // The filter button always starts with the OFF tint, whatever filter state the presenter
        // holds.
        context?.let { ctx ->
            this.filterButton?.applyBackgroundTint(ctx, "CommonFilterButtonBgBaseOFFColor")
        }
        // A tap always passes true, so it only ever turns the filter on; it is turned off through
        // refreshListener or a direct updateFilterButton(false) call.
        this.filterButton?.setOnClickListener { updateFilterButton(true) }

        this.announceView = requireView().findViewById(R.id.announce211)

        this.favoriteFrame = requireView().findViewById(R.id.layout_favorite_frame)
        this.favoriteNoneLayout = requireView().findViewById(R.id.layout_favorite_none)
        this.favoriteLayout = requireView().findViewById(R.id.layout_favorite)
        requireView().findViewById<TextView>(R.id.txt_favorite)
        this.hqIcon = requireView().findViewById(R.id.icon_hq)
        this.favoritePriceText = requireView().findViewById(R.id.txt_favorite_price)
        val favoriteIcon: QUANEFENAppIcon? = requireView().findViewById(R.id.btn_favorite_action)
        // When not loading, updateFavorite runs before presenter.initialize() below, and both
        // inner layouts are hidden right after it, so the favorite area stays blank until
        // updateListings or a later updateFavorite sets them from hasWatchPrice.
        if (isLoading) {
            this.favoriteFrame?.visibility = View.GONE
        } else {
            updateFavorite()
            this.favoriteLayout?.visibility = View.GONE
            this.favoriteNoneLayout?.visibility = View.GONE
        }

        // The header stays hidden until updateListings finds a non-empty list on its non-HQ path.
        this.headerLayout = requireView().findViewById<RelativeLayout>(R.id.layout_header)?.apply {
            visibility = View.GONE
        }
        this.commissionLayout = requireView().findViewById<RoundedCornersLinearLayout>(R.id.layout_commission)
        val commissionCheckBox = requireView().findViewById<CheckBox>(R.id.checkbox_commission)?.apply {
            // Inside apply this is the CheckBox's own isChecked; it is false when adapterListener
            // is null, and it is set before the change listener exists, so no updateListings call
            // is triggered here.
            isChecked = adapterListener?.isShowPriceWithCommission() ?: false
            updateCommissionBackground(isChecked)

            // updateListings reads the commission state from presenter.isCommissionChecked(), not
            // from this checkbox, so the presenter must already report the new value for the list
            // to change.
            setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<RelativeLayout>(R.id.layout_header)?.visibility = View.GONE
                updateCommissionBackground(isChecked)
                updateListings()
            }
        }
        // Tapping the surrounding layout flips the checkbox, which fires the listener above; when
        // the checkbox is null, the safe call skips the assignment.
        commissionLayout?.setOnClickListener { commissionCheckBox?.isChecked = !(commissionCheckBox?.isChecked ?: true) }

        // firstStart is cleared in both branches, so if the presenter is assigned only after this
        // start, initialize() is not called for this view.
        this.presenter?.let {
            it.initialize()
            this.firstStart = false
        } ?: run {
            this.firstStart = false
        }
    }

    // endregion

    // region fun

    fun setLoadingVisible(isVisible: Boolean) {
        loadingIcon?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same tint steps as applyBackgroundTint, but on commissionLayout and with the on/off
     * fee color keys.
     */
    fun updateCommissionBackground(isOn: Boolean) {
        commissionLayout?.let { layout ->
            val colorKey = if (isOn) {
                "MarketPurchasePriceWithFeeBgOnColor"
            } else {
                "MarketPurchasePriceWithFeeBgOffColor"
            }
            val resId = ResourceUtil.getAttrId(context, colorKey)
            // A layout without a background is left untouched.
            val originalDrawable = layout.background ?: return
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views inflated from the same drawable resource.
            val mutatedDrawable = originalDrawable.mutate()
            // For a layer list only the item_tint layer is recolored; if that layer id is absent,
            // the whole drawable is tinted.
            val tintDrawable = if (originalDrawable is LayerDrawable) {
                (mutatedDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutatedDrawable
            } else {
                mutatedDrawable
            }
            // Skipped while detached (context null); the color comes from the attribute id
            // resolved for the key.
            context?.let { DrawableCompat.setTint(tintDrawable, ContextCompat.getColor(it, resId)) }
            layout.invalidate()
        }
    }

    // 背景のレイヤー item_tint (無ければ背景全体) に色キーの色を適用する
    private fun View.applyBackgroundTint(ctx: Context?, colorKey: String) {
        val resId = ResourceUtil.getAttrId(ctx, colorKey)
        val originalDrawable = background ?: return
        val mutatedDrawable = originalDrawable.mutate()
        val tintDrawable = if (originalDrawable is LayerDrawable) {
            (mutatedDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutatedDrawable
        } else {
            mutatedDrawable
        }
        ctx?.let { DrawableCompat.setTint(tintDrawable, ContextCompat.getColor(it, resId)) }
        invalidate()
    }

    /**
     * Reports the state to the presenter and recolors the button before any list change.
     */
    fun updateFilterButton(hasFilter: Boolean) {
        presenter?.setFilterActive(hasFilter)
        val bgKey = if (hasFilter) {
            BA.FILTER_BUTTON_ON_COLOR
        } else {
            "CommonFilterButtonBgBaseOFFColor"
        }
        filterButton?.applyBackgroundTint(context, bgKey)

        if (hasFilter) {
            // フィルタ使用時: 読み込み中でなければ一覧をクリア
            val p = presenter
            // With a null presenter, updateListings returns at its first line, so only the tint
            // changes.
            if (p == null || p.isListingLoading()) {
                updateListings()
            } else {
                setLoadingVisible(true)
                setWarningVisible(false)
                listingAdapter?.setItems(ArrayList<ItemMarketListingDto.MarketListing>())
                presenter?.dismissDialog()
                presenter?.refreshFavorite()
            }
        } else {
            // フィルタ解除時: 一覧を更新
            updateListings()
        }
    }

    fun setFilterVisibility(visibility: Int) {
        // isLoading overrides the requested visibility.
        filterContainer?.visibility = if (isLoading) View.GONE else visibility
    }

    /**
     * Must run before updateListings for the favorite area to reflect the current watched item,
     * since updateListings only reads hasWatchPrice.
     */
    fun updateFavorite() {
        val favoriteItem = presenter?.getWatchedItem()
        if (favoriteItem == null) {
            this.hasWatchPrice = false
        } else {
            this.hasWatchPrice = true
            // Only a positive price is formatted. For example, watchPrice 1500 goes through
            // CountFormatter into format_lower_gil, while 0 or a negative value uses
            // format_unknown_gil.
            val price = favoriteItem.watchPrice.toInt()
            if (price > 0) {
                favoritePriceText?.text = ResourceUtil.format(
                    context,
                    "format_lower_gil",
                    listOf(CountFormatter.formatNumber(favoriteItem.watchPrice.toInt()))
                )
            } else {
                favoritePriceText?.text = ResourceUtil.format(context, "format_unknown_gil", null)
            }
            // The HQ icon is updated only when a watched item exists; otherwise its last
            // visibility stays.
            hqIcon?.visibility = if (favoriteItem.hqFlag == 1) View.VISIBLE else View.GONE
        }
        // Both layouts pass the same item to onFavoriteClick, so a tap on the "none" layout
        // reports null.
        favoriteLayout?.setOnClickListener { adapterListener?.onFavoriteClick(favoriteItem) }
        favoriteNoneLayout?.setOnClickListener { adapterListener?.onFavoriteClick(favoriteItem) }
        if (hasWatchPrice.not()) {
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.VISIBLE
        } else {
            favoriteLayout?.visibility = View.VISIBLE
            favoriteNoneLayout?.visibility = View.GONE
        }
    }

    fun setWarningVisible(isVisible: Boolean) {
        warningView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Picks the HQ flag and list by mode. Favorite mode uses hasHqOption() with getListings(), and
     * any other mode uses isCommissionChecked() with getFilteredListings(). For example, outside
     * favorite mode with commission checked, the list is emptied and the spinner is shown whatever
     * the filtered list holds.
     */
    fun updateListings() {
        val p = presenter ?: return
        val isFavorite = p.isFavorite()
        var hasHqOnly = p.hasHqOption()
        val isCommission = p.isCommissionChecked()

        // お気に入り表示でない場合はコミッション状態で判定する
        if (isFavorite.not()) {
            hasHqOnly = isCommission
        }

        val listings = if (isFavorite) {
            p.getListings()
        } else {
            p.getFilteredListings()
        }

        if (hasHqOnly.not()) {
            // An empty list also hides refreshLayout, so pull-to-refresh is unreachable until a
            // later call shows it again.
            if (listings.isEmpty()) {
                setLoadingVisible(false)
                showWarning("Market_ExhibitList_Blank")
                listingAdapter?.setItems(ArrayList<ItemMarketListingDto.MarketListing>())
                headerLayout?.visibility = View.GONE
                refreshLayout?.visibility = View.GONE
            } else {
                setWarningVisible(false)
                // One-shot listener: the spinner is hidden only once the RecyclerView next lays
                // out after the new items are set, and then the listener removes itself.
                recyclerView?.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            setLoadingVisible(false)
                            recyclerView?.removeOnLayoutChangeListener(this)
                        }
                    })
                listingAdapter?.setItems(listings)
                headerLayout?.visibility = View.VISIBLE
                refreshLayout?.visibility = View.VISIBLE
            }
        } else {
            // On this path refreshLayout keeps its previous visibility and no warning is shown.
            setLoadingVisible(true)
            setWarningVisible(false)
            listingAdapter?.setItems(ArrayList<ItemMarketListingDto.MarketListing>())
            headerLayout?.visibility = View.GONE
        }

        // お気に入りUI更新
        if (hasWatchPrice.not()) {
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.VISIBLE
        } else {
            favoriteLayout?.visibility = View.VISIBLE
            favoriteNoneLayout?.visibility = View.GONE
        }

        // Every path past the presenter check stops the pull-to-refresh indicator.
        refreshLayout?.isRefreshing = false
    }

    fun showWarning(
        key: String,
        customReplacements: Map<String, List<String>> = emptyMap(),
        clickListener: View.OnClickListener? = null
    ) {
        // Returns without changing visibility when the view is missing or the key has no cached
        // warning.
        val warningView = this.warningView ?: return
        val warning = SightDataCache.findTyped(key) ?: return
        warningView.applyWarning(warning, customReplacements, clickListener)
        this.warningView?.visibility = View.VISIBLE
    }

    // endregion

    // region インナークラス

    interface MarketListingPresenter {
        /**
         * Called from onStart once per created view, only if a presenter is already set at that
         * point.
         */
        fun initialize()
        fun isFavorite(): Boolean
        fun isListingLoading(): Boolean
        fun getWatchedItem(): FavoriteItem?
        fun setFavorite(stockPrice: Int, favoriteItem: FavoriteItem)
        fun removeFavorite()
        /**
         * Used only in favorite mode; getFilteredListings supplies every other mode.
         */
        fun getListings(): List<ItemMarketListingDto.MarketListing>
        fun getFilteredListings(): List<ItemMarketListingDto.MarketListing>
        fun isCommissionChecked(): Boolean
        /**
         * Consulted only in favorite mode; other modes use isCommissionChecked instead.
         */
        fun hasHqOption(): Boolean
        /**
         * Receives true from filter taps and false from pull-to-refresh.
         */
        fun setFilterActive(active: Boolean)
        fun dismissDialog()
        fun refreshFavorite()
    }

    // endregion

    companion object {
        const val INITIAL_ZERO = 0
    }
}
