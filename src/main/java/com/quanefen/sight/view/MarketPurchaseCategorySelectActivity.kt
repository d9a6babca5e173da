package com.quanefen.sight.view

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView

import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import com.quanefen.sight.view.SightBaseActivity
import app.model3.ClassJobInfo
import app.error.RecordEntry
import app.model2.SearchHistoryDto as SearchHistory
import app.model.ApiResponse
import app.model.FavoriteItem
import app.model.MarketFavoriteSetting
import app.sight.repository.CharacterView
import app.schedule.WorldCategoryPresenter
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.WorldHeaderUi

class MarketPurchaseCategorySelectActivity : SightBaseActivity(), CharacterView,
    MarketCategoryFragment.MarketPresenter, MarketFavoriteFragment.FavoriteListener,
    ChatRoomPresenter.AdapterCallbacks,

    MarketCategoryAdapter.CategorySelectListener,
    MarketCategoryAdapter2.OnCategoryClickListener,
    MarketSearchAdapter.ItemSelectListener,
    SearchHistoryAdapter.SearchHistoryListener,
    MarketPurchaseAdapter.PurchaseListener {

    companion object {
        private const val INITIAL_STATE = 0
    }

    interface ResultListener {
        fun onResult(success: Boolean)
    }

    private var qcClassId: Int = 0
    private var maxLevel: Int = 0
    private var classKindId: Int = 0
    private var qcSortkeyId: Int = 0

    private var currentStoreId: Int = 0

    lateinit var presenter: WorldCategoryPresenter
    private lateinit var viewSwitcher: ViewSwitcher
    private val viewModel by viewModels<WorldHeaderUi>()
    lateinit var inputMethodManager: InputMethodManager

    var searchHistory = mutableListOf<SearchHistory>()

    private var keywordSearchLimit = 0
    private var classPart: Int = INITIAL_STATE
    private lateinit var marketFilter: ApiResponse
    var selectedIds: List<Int> = emptyList()
    var filterEnabled = false
    private var classId: Int = 0
    var isKeywordSearch = false
    private var categories: List<ClassJobInfo> = emptyList()
    private var categoryItemIds: Map<Int, List<Int>> = mutableMapOf()
    var categoryKey: String = ""
    private val quantityByItem = linkedMapOf<Int, Int>()
    private var catalogItems: List<FavoriteItem> = emptyList()
    var lastKeyword: String = ""
    private var marketTimeZones: List<MarketFavoriteSetting> = emptyList()
    private var sortOrder = 0
    var hasPendingToast = true

    var isLoading: Boolean = false
    var favoritePending: Boolean = false
    private lateinit var focusTarget: LinearLayout
    lateinit var inputLockLayout: LinearLayout
    private lateinit var appIcon: QUANEFENAppIcon
    private lateinit var searchView: SearchView
    var searchDialog: SearchDialog? = null
    var categoryListener: MarketSearchAdapter? = null
    private lateinit var characterSkill: CharacterSkill
    private var itemAdapter: SearchHistoryAdapter? = null

    override fun getMaxLevel(): Int = maxLevel

    // Switches the search dialog between keyword results and search history
    private fun setSearchMode(isKeyword: Boolean) {
        // Without an open dialog there are no views to toggle, so this call does nothing.
        val dlg = searchDialog ?: return
        if (!isKeyword) {
            // The two branches mirror each other. Each list, the count and the delete-all control
            // are visible in exactly one mode. Views missing from the layout are skipped by the
            // safe calls.
            dlg.findViewById<View>(R.id.recycler_search_items)?.visibility = View.GONE
            dlg.findViewById<View>(R.id.recycler_search_history)?.visibility = View.VISIBLE
            dlg.findViewById<View>(R.id.txt_search_count)?.visibility = View.GONE
            (dlg.findViewById<View>(R.id.txt_search_items_header) as? TextView)?.setText(R.string.market_search_history_title)
            dlg.findViewById<View>(R.id.search_history_all_del)?.visibility = View.VISIBLE
        } else {
            dlg.findViewById<View>(R.id.recycler_search_items)?.visibility = View.VISIBLE
            dlg.findViewById<View>(R.id.recycler_search_history)?.visibility = View.GONE
            dlg.findViewById<View>(R.id.txt_search_count)?.visibility = View.VISIBLE
            (dlg.findViewById<View>(R.id.txt_search_items_header) as? TextView)?.setText(R.string.item_buy_keyward_search_header)
            dlg.findViewById<View>(R.id.search_history_all_del)?.visibility = View.GONE
        }
    }

    /**
     * Picks the dialog mode from the search text and the history. With no text and some history,
     * it lists the history and hides the warning. Otherwise it switches to keyword mode and shows
     * the warning built from key and formatArgs. Every branch sets the warning's visibility
     * explicitly.
     */
    private fun updateWarning(warning: Warning, key: RecordEntry, formatArgs: Map<String, List<String>>) {
        val text = emptySearchText
        // Null and empty text are treated alike here.
        if (text.isNullOrEmpty()) {
            if (searchHistory.size > 0) {
                setSearchMode(false)
                // If itemAdapter is null, the run block hides the warning and returns early. The
                // history views are already visible, but their contents are not refreshed.
                itemAdapter?.setItems(searchHistory) ?: run { warning.visibility = View.GONE; return }
                warning.visibility = View.GONE
                return
            } else {
                // With no history there is nothing to list, so the dialog falls back to keyword
                // mode and shows the warning instead.
                setSearchMode(true)
                warning.applyWarning(key, formatArgs, null)
                warning.visibility = View.VISIBLE
                return
            }
        } else {
            setSearchMode(true)
            warning.applyWarning(key, formatArgs, null)
            warning.visibility = View.VISIBLE
        }
    }

    fun interface BusyListener {
        fun onResult(result: Boolean)
    }

    inner class SearchDialog(context: Context) : Dialog(context, R.style.App_Dialog_Activity) {

        /**
         * Any touch on the dialog hides the soft keyboard, and the event is always consumed.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val focused: View = this.currentFocus ?: return true
            val manager: InputMethodManager = this@MarketPurchaseCategorySelectActivity.inputMethodManager ?: return true
            manager.hideSoftInputFromWindow(focused.windowToken, 0)
            return true
        }

        override fun show() {
            // Focus is requested only after super.show(), once the dialog's views are attached.
            super.show()
            val target: LinearLayout? = this@MarketPurchaseCategorySelectActivity.focusTarget
            if (target != null) {
                target.requestFocus()
            }
        }
    }
}
