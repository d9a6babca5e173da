/*
 * Drives the market board screen against the server state held by DeviceRule. It checks a
 * category's item rows, the keyword search dialog with its history, and the grid/list layout
 * switch. Each test gets its board from MarketSteps.board, taps views, then calls idle so posted
 * work runs before rows are read. endAppProcess is called after every test. The tall
 * w400dp-h2000dp qualifier gives each RecyclerView room to lay out its rows, so getChildAt can
 * reach them.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.MarketSteps.idle
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The market board's categories, keyword search with its history, and the grid/list switch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MarketBrowseTest {
    @get:Rule
    val device = DeviceRule()

    /**
     * JUnit runs this after each test, whether the test passed or failed.
     */
    @After
    fun endApp() = endAppProcess()

    @Test
    fun categoryListsItsItemsWithTheirListingCount() {
        val board = MarketSteps.board(device)
        // The weapons block's first category (swords): the stand-in lists two on the character's world.
        MarketSteps.category(board, 0)
        val items = board.findViewById<RecyclerView>(R.id.recycler_items)
        // MarketSteps.rows reads the txt_item text of the laid-out rows, so one name means one
        // item row, even though that item has two listings.
        assertEquals(listOf("Bronze Sword"), MarketSteps.rows(items, R.id.txt_item))
        // The count is read from the first child, the Bronze Sword row checked above.
        assertEquals("2 listings", items.getChildAt(0).findViewById<TextView>(R.id.txt_count).text.toString())
    }

    @Test
    fun keywordSearchKeepsItsHistoryUntilDeleted() {
        val board = MarketSteps.board(device)
        board.findViewById<View>(R.id.btn_search).performClick()
        // The !! fails the test right here if tapping btn_search left searchDialog null.
        val dialog = board.searchDialog!!
        val search = dialog.findViewById<SearchView>(R.id.search_view)
        // The second argument, true, submits the query as well as setting its text.
        search.setQuery("Potion", true)
        idle()
        val results = dialog.findViewById<RecyclerView>(R.id.recycler_search_items)
        assertEquals(listOf("Potion"), MarketSteps.rows(results, R.id.txt_item))
        // An empty search box lists the searches made, newest first; a row's delete icon removes it.
        search.setQuery("", false)
        idle()
        val history = dialog.findViewById<RecyclerView>(R.id.recycler_search_history)
        assertEquals(View.VISIBLE, history.visibility)
        assertEquals(listOf("Potion"), MarketSteps.rows(history, R.id.txt_item))
        history.getChildAt(0).findViewById<View>(R.id.icon_delete).performClick()
        idle()
        // With its only entry deleted, the history list is hidden.
        assertEquals(View.GONE, history.visibility)
        // A result's tap opens that item's market page.
        search.setQuery("Bronze", true)
        idle()
        // The first result for "Bronze" is the sword, whose page opens on the tap.
        results.getChildAt(0).performClick()
        val page = MarketSteps.started(board)
        assertTrue(page is ItemMarketListingActivity)
        // 14 is the Bronze Sword's item id, the same id the buy and favourite tests check.
        assertEquals(14, (page as ItemMarketListingActivity).itemId)
    }

    @Test
    fun layoutSwitchIsRemembered() {
        val board = MarketSteps.board(device)
        // List form is what the board shows at the start of this test; one tap on
        // layout_select_type flips it to grid.
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.recycler_category_list).visibility)
        board.findViewById<View>(R.id.layout_select_type).performClick()
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.recycler_category_grid).visibility)
        assertEquals(View.GONE, board.findViewById<View>(R.id.recycler_category_list).visibility)
        // The choice is stored under is_category_grid in SettingUtil, which is what makes it
        // remembered.
        assertTrue(SettingUtil.getBoolean("is_category_grid", false))
    }
}
