package com.quanefen.sight.view

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.TabAlphaUpdater
import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.MarketCategoryAdapter2 as MarketSubCategoryAdapter
import app.adapter.SearchHistoryAdapter
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.error.RecordEntry
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import app.activity.SightDataCache
import app.model3.SettingsEntry
import app.sight.repository.CharacterView
import v4.StringUtils

class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(), CharacterView, MarketCategoryFragment.MarketPresenter, MarketFavoriteFragment.FavoriteListener, ChatRoomPresenter.AdapterCallbacks, MarketCategoryAdapter.CategorySelectListener, MarketSubCategoryAdapter.OnCategoryClickListener, MarketSearchAdapter.ItemSelectListener, SearchHistoryAdapter.SearchHistoryListener, MarketPurchaseAdapter.PurchaseListener {

    private var isLoading = false
    private var searchDialog: SearchDialog? = null
    private var categoryListener: MarketSearchAdapter? = null
    private var keywordSearchLimit: Int = 0
    private var focusTarget: LinearLayout? = null
    private var inputMethodManager: InputMethodManager? = null

    /**
     * A null list shows the keyword guide, an empty list shows the no-results message, and a
     * non-empty list fills the adapter and switches to search mode.
     */
    fun refreshSearchResults(items: List<SettingsEntry>?) {
        val adapter: MarketSearchAdapter? = this.categoryListener
        if (adapter != null) {
            // Old results are cleared under the adapter's lock before each update, so stale items
            // never stay visible whatever the outcome.
            synchronized(adapter.lock) { adapter.items.clear() }
            adapter.refresh()
        }

        // This stays null while no search dialog exists, and then every warning update is skipped.
        val warning: Warning? = this.searchDialog?.findViewById(R.id.warning_search_items) as Warning?
        if (items != null) {
            if (!items.isEmpty()) {
                this.setSearchMode(true)
                val searchAdapter: MarketSearchAdapter? = this.categoryListener
                if (searchAdapter != null) {
                    searchAdapter.setItems(items)
                }

                // The query is saved to history only when a flagged search returns matches, and
                // the flag is reset so it is saved once.
                if (this.isLoading) {
                    this.saveSearchHistory(this.query)
                    this.isLoading = false
                }

                if (warning != null) {
                    // 8 is View.GONE.
                    warning.setVisibility(8)
                }
            } else {
                val blankMessage: RecordEntry? = SightDataCache.findTyped("Market_KeywordSearch_Blank")
                if (warning != null) {
                    updateWarning(warning, blankMessage!!, emptyMap())
                }

                this.isLoading = false
            }
        } else {
            val guideMessage: RecordEntry? = SightDataCache.findTyped("Market_KeywordSearch_Guide")
            val messages = HashMap<String, List<String>>()
            // The keyword search limit fills the MessageMain slot of the guide text.
            messages += ("MessageMain" to StringUtils.toSingletonList(this.keywordSearchLimit.toString()))
            if (warning != null) {
                updateWarning(warning, guideMessage!!, messages)
            }

            this.isLoading = false
        }

        val countView: View? = this.searchDialog?.findViewById(R.id.txt_search_count)
        if (countView is TextView) {
            val countText: TextView = countView
            val countAdapter: MarketSearchAdapter? = this.categoryListener
            countText.text = (if (countAdapter != null) countAdapter.itemCount else null).toString()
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
