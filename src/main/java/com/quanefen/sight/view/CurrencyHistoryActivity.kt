/*
 * Shows a three-page pager of currency history lists and routes presenter callbacks to the
 * matching page. onCreate builds three CurrencyHistoryFragment pages with historyType 1 to 3,
 * binds them to the adapter and tabs, then creates the presenter and loads page 1. The presenter
 * numbers pages from 1, while fragmentsByIndex is keyed by 0-based tab position, so each callback
 * subtracts one to find its fragment. showSortOptions hands loaded entries to a page, and
 * setSortOrder shows that page's warning view with a click action.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import gb.EmptyLists
import app.model.HistoryEntry
import app.ui.CurrencyHistoryFragment
import app.activity.SightDataCache
import app.ui2.FragmentTabAdapter
import app.schedule.ClickHandler
import app.schedule.CurrencyHistoryPresenter
import app.sight.repository.SortView

class CurrencyHistoryActivity : TabbedPagerFragment(), SortView {

    companion object {
        const val firstTab = 0
    }

    @JvmField
    var pageNavigator: CurrencyHistoryPresenter? = null

    @JvmField
    var fragmentsByIndex: LinkedHashMap<Int, Fragment> = LinkedHashMap()

    @JvmField
    val validPageIndices = EmptyLists

    override fun onTabSelected() {
        // Pages are numbered from 1, tabs from 0 (the tab just selected, as setupTabs records it)
        val tabIndex = currentTabPosition + 1
        validPageIndices.contains(tabIndex)
        pageNavigator?.loadHistory(tabIndex)
    }

    override fun onLoadFinished() {
        // The activity closes first, then its exit animation is replaced with a hold and slide to
        // the bottom.
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun showSortOptions(pageIndex: Int, options: List<*>?) {
        // For example, page 2 maps to key 1, the page with historyType 2. If that key is missing
        // or holds another fragment type, nothing happens.
        val fragmentIndex = pageIndex - 1
        val fragment = fragmentsByIndex[fragmentIndex] as? CurrencyHistoryFragment ?: return
        @Suppress("UNCHECKED_CAST")
        fragment.items = (options as List<HistoryEntry>?).orEmpty()
        fragment.dataLoaded = true
        fragment.refreshIfReady()
    }

    override fun setSortOrder(pageIndex: Int) {
        val fragmentIndex = pageIndex - 1
        val fragment = fragmentsByIndex[fragmentIndex] as? CurrencyHistoryFragment ?: return
        val clickHandler = ClickHandler(fragment, this, pageIndex)
        // From here on, the view changes only if the fragment is started, resumed, has an activity
        // that is not finishing, is not being removed or detached, and is added.
        if (fragment.started == false) return
        if (fragment.resumed == false) return
        fragment.activity ?: return
        if (fragment.requireActivity().isFinishing) return
        if (fragment.isRemoving) return
        if (fragment.isDetached) return
        if (fragment.isAdded == false) return

        fragment.loadingIcon?.visibility = View.GONE
        // Any other historyType gives no message key, yet the warning still gets the click action
        // and becomes visible.
        val warningKey = when (fragment.historyType) {
            1 -> "Payment_PointHistory_Ng"
            2 -> "Payment_MedalAddHistory_Ng"
            3 -> "Payment_MedalUseHistory_Ng"
            else -> null
        }
        val error = warningKey?.let { SightDataCache.findTyped(it) }
        // If the key is not found in SightDataCache, the warning keeps its current text.
        if (error != null) {
            fragment.warning?.setWarning(error)
        }
        fragment.warning?.setAction(clickHandler)
        fragment.warning?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup stops here if the activity is already finishing after super.onCreate.
        if (isFinishing) return
        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)
        setContentView(R.layout.activity_currency_history)
        setTitleText(R.string.pa001_button_history)
        updateContentVisibility(true)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = FragmentTabAdapter(this@CurrencyHistoryActivity)
        fragmentsByIndex = LinkedHashMap()
        // Keys 0, 1 and 2 carry types 1, 2 and 3, in the same order as the TabConfig list below.
        fragmentsByIndex[firstTab] = CurrencyHistoryFragment().apply { historyType = 1 }
        fragmentsByIndex[firstTab + 1] = CurrencyHistoryFragment().apply { historyType = 2 }
        fragmentsByIndex[firstTab + 2] = CurrencyHistoryFragment().apply { historyType = 3 }
        // LinkedHashMap iterates in insertion order, so adapter pages line up with the tabs. Each
        // key's string form is passed with its fragment.
        for ((key, value) in fragmentsByIndex) {
            adapter.addFragment(value, key.toString())
        }
        viewPager.adapter = adapter
        setupTabs(
            viewPager, ArrayList(
                listOf(
                    TabConfig(
                        R.drawable.frw_button_icon_history, null,
                        R.string.pa021_tab_kupo
                    ),
                    TabConfig(
                        R.drawable.ico_non_consumable, null,
                        R.string.pa021_tab_got_coin
                    ),
                    TabConfig(
                        R.drawable.ico_non_consumable, null,
                        R.string.pa021_tab_consumed_coin
                    )
                )
            )
        )
        // The presenter is created only after the tabs are set up. Before this, pageNavigator is
        // null and onTabSelected skips the load.
        pageNavigator = CurrencyHistoryPresenter(this@CurrencyHistoryActivity)

        // Page 1 is the first tab, with historyType 1.
        pageNavigator?.loadHistory(1)
    }
}
