/*
 * Covers selling through retainers. The tests check the retainer list with its listing counts and
 * sales-notification menu, a retainer's listings and items tabs, and listing an item, changing a
 * price and cancelling a listing. They also cover price and sales history, and the refusals for
 * too much gil, no points or coins, and a full retainer. Most tests reach
 * MarketListingRetainerItemsActivity through MarketSteps.retainerItems, pick a row with choose,
 * and get MarketListingSettingsActivity from settings. Payment uses a point while points are held,
 * a coin when only coins are, and otherwise offers the coin shop. Each check reads the server's
 * wallet, listings and inventories, keyed by character or by retainer id "40000001" (Rolf), next
 * to the rows the app draws.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.MarketSteps.idle
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.MarketArea

/** The retainers to sell with; a retainer's listings and items; listing an item; its price history; the retainer's sales. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MarketSellTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun retainersShowTheirListingsAndTheirSalesNotification() {
        val screen = MarketSteps.retainers(device)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_retainer_list)
        // The rows follow the server's retainer order.
        assertEquals(listOf("Rolf Stand", "Mira Stand"), MarketSteps.rows(list, R.id.txt_retainer))
        // Rolf sells one stack of ore; Mira sells nothing.
        assertEquals(listOf("1 item", "No items"), MarketSteps.rows(list, R.id.txt_count))
        // Rolf's menu offers only to turn his sales notification off; it is kept by the server and shown.
        val menu = MarketSteps.menu(list.getChildAt(0)).menu
        // Rolf's notification is on at the start, so the on item is hidden.
        assertTrue(!menu.findItem(R.id.sales_notification_on).isVisible)
        menu.performIdentifierAction(R.id.sales_notification_off, 0)
        idle(40)
        // The mute is stored on the server by retainer id.
        assertTrue(MarketSteps.market(device).salesMuted.contains("40000001"))
        // A menu built again for the row now offers turning notification back on, so the row
        // reflects the new state.
        assertTrue(MarketSteps.menu(list.getChildAt(0)).menu.findItem(R.id.sales_notification_on).isVisible)
    }

    @Test
    fun retainerItemsShowItsListingsAndOpenTheItemsMarketPage() {
        val items = MarketSteps.retainerItems(device)
        val list = items.findViewById<RecyclerView>(R.id.recycler_market_listing)
        // Rolf's one listing: 99 ore at 45 gil each.
        assertEquals(listOf("45 gil"), MarketSteps.rows(list, R.id.txt_unit_price))
        // The total is unit price times quantity: 45 × 99 = 4,455.
        assertEquals(listOf("4,455 gil"), MarketSteps.rows(list, R.id.txt_total_price))
        // Its menu opens the ore's market page, read-only, where Rolf's listing is among the others'.
        MarketSteps.menu(list.getChildAt(0)).menu.performIdentifierAction(R.id.item_purchase, 0)
        val page = MarketSteps.started(items) as ItemMarketListingActivity
        val listings = page.findViewById<RecyclerView>(R.id.recycler_item_market_listing)
        // The ore's page lists every seller's listing, cheapest first: another at 40 gil, then
        // Rolf's at 45.
        assertEquals(listOf("40 gil", "45 gil"), MarketSteps.rows(listings, R.id.txt_unit_price))
    }

    @Test
    fun listedLogsArePaidWithAPointAndShownAsListing() {
        val state = device.server.state()
        val items = MarketSteps.retainerItems(device)
        val points = state.account.wallet.points().size
        // The bag's tab: the maple logs (12).
        val settings = settings(items, 1, 6)
        // The count field starts at the whole stack held, 12.
        assertEquals("12", settings.findViewById<TextInput>(R.id.input_count).text.toString())
        settings.findViewById<TextInput>(R.id.input_count).setText("10")
        settings.findViewById<TextInput>(R.id.input_price).setText("70")
        settings.findViewById<View>(R.id.btn_confirm).performClick()
        idle(40)
        // btn_main on the payment dialog that follows accepts it.
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertTrue(settings.isFinishing)
        assertEquals(points - 1, state.account.wallet.points().size)
        // The new listing sits under Rolf's id with the typed count and price.
        assertTrue(MarketSteps.market(device).listings.any { it.itemId == 6 && it.quantity == 10 && it.price == 70 && it.retainerId == "40000001" })
        // Two logs stay in the bag; back on the listings' tab, the logs are listed beside the ore.
        assertEquals(2, state.inventory(state.chosen.id).storage("bag").single { it.itemId == 6 }.quantity)
        items.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        idle(20)
        val list = items.findViewById<RecyclerView>(R.id.recycler_market_listing)
        // Compared as a set, so the order of the two rows doesn't matter.
        assertEquals(setOf("45 gil", "70 gil"), MarketSteps.rows(list, R.id.txt_unit_price).toSet())
        // The logs' market page (the row's menu) shows the new listing.
        val row = items.itemsFragment!!.listings.indexOfFirst { it.item.catalogId == 6 }
        MarketSteps.menu(list.getChildAt(row)).menu.performIdentifierAction(R.id.item_purchase, 0)
        val page = MarketSteps.started(items) as ItemMarketListingActivity
        // The logs' page shows only the new listing at 70.
        assertEquals(listOf("70 gil"), MarketSteps.rows(page.findViewById(R.id.recycler_item_market_listing), R.id.txt_unit_price))
    }

    @Test
    fun listingsPriceHistoryShowsTheItemsSales() {
        val items = MarketSteps.retainerItems(device)
        // Selects the ore's listing so btn_transaction acts on it.
        items.findViewById<RecyclerView>(R.id.recycler_market_listing).getChildAt(0).performClick()
        items.findViewById<View>(R.id.btn_transaction).performClick()
        val history = MarketSteps.started(items) as ItemMarketHistoryActivity
        val rows = history.findViewById<RecyclerView>(R.id.recycler_item_market_history)
        // The ore's past sale at 42 gil, not the current listing price of 45.
        assertEquals(listOf("42 gil"), MarketSteps.rows(rows, R.id.txt_price))
    }

    @Test
    fun salesHistoryShowsWhatBuyersTook() {
        // A buyer takes Rolf's ore; his gil grows by its price.
        val state = device.server.state()
        val gil = state.inventory("40000001").gil
        // buyersTake returns the purchases made: exactly one, Rolf's ore.
        assertEquals(1, MarketArea.buyersTake(state).size)
        // The full price, 99 × 45 = 4,455, goes to Rolf's gil.
        assertEquals(gil + 99 * 45, state.inventory("40000001").gil)
        val items = MarketSteps.retainerItems(device)
        // The sold listing is gone, so the listings tab draws no rows.
        assertEquals(0, items.findViewById<RecyclerView>(R.id.recycler_market_listing).childCount)
        items.findViewById<View>(R.id.btn_history).performClick()
        val sales = MarketSteps.started(items) as MarketSalesHistoryActivity
        val rows = sales.findViewById<RecyclerView>(R.id.recycler_market_sales_history)
        // Newest first: the ore just taken, then the maple logs sold before.
        assertEquals(listOf("Gus Friend", "Cid Friend"), MarketSteps.rows(rows, R.id.txt_character))
        // Each row shows that sale's unit price.
        assertEquals(listOf("45 gil", "58 gil"), MarketSteps.rows(rows, R.id.txt_price))
    }

    /** Chooses the item [itemId] in tab [tab] and taps its footer's button: 0, the listings, changes its price; a storage lists it. */
    private fun choose(items: MarketListingRetainerItemsActivity, tab: Int, itemId: Int) {
        items.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        idle(20)
        // The data index is used as a child index below, which holds only while every row is laid
        // out.
        val row = items.itemsFragment!!.listings.indexOfFirst { it.item.catalogId == itemId }
        items.findViewById<RecyclerView>(R.id.recycler_market_listing).getChildAt(row).performClick()
        items.findViewById<View>(if (tab == 0) R.id.btn_edit else R.id.btn_register).performClick()
    }

    /** The settings screen that [choose] opens. */
    private fun settings(items: MarketListingRetainerItemsActivity, tab: Int, itemId: Int): MarketListingSettingsActivity {
        choose(items, tab, itemId)
        // The cast fails the test if choosing started any other screen.
        return MarketSteps.started(items) as MarketListingSettingsActivity
    }

    @Test
    fun changedPriceIsPaidWithAPointAndKept() {
        val state = device.server.state()
        val items = MarketSteps.retainerItems(device)
        val points = state.account.wallet.points().size
        // Tab 0, item 5: Rolf's ore listing.
        val settings = settings(items, 0, 5)
        // The listed count stays; the listed price unchanged is no change, and nothing is asked.
        assertTrue(!settings.findViewById<TextInput>(R.id.input_count).isEnabled)
        settings.findViewById<View>(R.id.btn_confirm).performClick()
        idle(20)
        // An unchanged price gets a message on the screen itself, and no point is spent.
        assertTrue(MarketSteps.texts(settings.window.decorView).contains("Nothing was changed."))
        settings.findViewById<TextInput>(R.id.input_price).setText("40")
        settings.findViewById<View>(R.id.btn_confirm).performClick()
        idle(40)
        // A new price asks to pay with a point, since the account still holds points.
        assertTrue(MarketSteps.texts(MarketSteps.dialog().window!!.decorView).contains("Use points to change the price?"))
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertTrue(settings.isFinishing)
        assertEquals(points - 1, state.account.wallet.points().size)
        // single(): Rolf has exactly one listing, now at 40.
        assertEquals(40, MarketSteps.market(device).listings.single { it.retainerId == "40000001" }.price)
        items.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // Leaving tab 0 and selecting it again makes it read the listings again, so the new price
        // is drawn.
        items.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        idle(20)
        assertEquals(listOf("40 gil"), MarketSteps.rows(items.findViewById(R.id.recycler_market_listing), R.id.txt_unit_price))
    }

    @Test
    fun listingPastTheGilMaxIsRefused() {
        val state = device.server.state()
        val items = MarketSteps.retainerItems(device)
        val points = state.account.wallet.points().size
        val settings = settings(items, 1, 6)
        // 12 logs at 99,999,999 gil each would take Rolf's gil past ITEM_GIL_MAX.
        settings.findViewById<TextInput>(R.id.input_price).setText("99999999")
        settings.findViewById<View>(R.id.btn_confirm).performClick()
        idle(20)
        // The app warns that the retainer's gil would pass ITEM_GIL_MAX; listed anyway, the server refuses it.
        assertTrue(MarketSteps.texts(MarketSteps.dialog().window!!.decorView).contains("The sale would exceed your gil limit. List the item anyway?"))
        // The first btn_main lists anyway; the second dismisses the dialog that follows.
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertTrue(!settings.isFinishing)
        // The listing was refused, so no point was spent and no retainer listing of logs exists.
        assertEquals(points, state.account.wallet.points().size)
        assertTrue(MarketSteps.market(device).listings.none { it.itemId == 6 && it.retainerId != null })
    }

    @Test
    fun listingWithoutPointsIsPaidWithACoin() {
        val items = MarketSteps.retainerItems(device)
        val wallet = device.server.state().account.wallet
        // Changed after the retainer screen opened, so the payment dialog reads these values.
        wallet.points.clear()
        wallet.freeCoins = 3
        val settings = settings(items, 1, 6)
        settings.findViewById<View>(R.id.btn_confirm).performClick()
        idle(40)
        assertEquals("3", MarketSteps.dialog().findViewById<TextView>(R.id.txt_coin).text.toString())
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertTrue(settings.isFinishing)
        // One coin spent: 3 becomes 2.
        assertEquals(2L, wallet.coins())
        assertTrue(MarketSteps.market(device).listings.any { it.itemId == 6 && it.retainerId == "40000001" })
    }

    @Test
    fun listingWithNeitherPointsNorCoinsOffersTheCoinShop() {
        val items = MarketSteps.retainerItems(device)
        device.server.state().account.wallet.points.clear()
        val settings = settings(items, 1, 6)
        settings.findViewById<View>(R.id.btn_confirm).performClick()
        idle(40)
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(5)
        // The dialog's main button starts CurrencyShopActivity instead of listing the logs.
        assertEquals(CurrencyShopActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertTrue(MarketSteps.market(device).listings.none { it.itemId == 6 && it.retainerId != null })
    }

    @Test
    fun cancelledListingGoesBackToTheRetainersBag() {
        val state = device.server.state()
        val items = MarketSteps.retainerItems(device)
        // The ore in Rolf's own bag before the cancel.
        val ore = state.inventory("40000001").storage("bag").filter { it.itemId == 5 }.sumOf { it.quantity }
        val list = items.findViewById<RecyclerView>(R.id.recycler_market_listing)
        list.getChildAt(0).performClick()
        items.findViewById<View>(R.id.btn_cancel_listing).performClick()
        // Confirms the cancellation dialog.
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertEquals(0, list.childCount)
        assertTrue(MarketSteps.market(device).listings.none { it.retainerId == "40000001" })
        // The 99 ore that were listed return to Rolf's bag, not to the character's.
        assertEquals(ore + 99, state.inventory("40000001").storage("bag").filter { it.itemId == 5 }.sumOf { it.quantity })
    }

    @Test
    fun fullRetainerListsNoMore() {
        // Rolf lists 20 stacks (MARKET_EXHIBIT_MAX).
        val market = MarketSteps.market(device)
        // Adds 19 listings of item 5 at 45 gil, with ids 9000 to 9018, to Rolf's one listing: 20
        // in all.
        repeat(19) { market.listings.add(MarketArea.Listing(9000 + it, 5, false, 1, 45, "World-E1", "Rolf Stand", "40000001", 1)) }
        val items = MarketSteps.retainerItems(device)
        // The screen counts all 20 before anything is chosen.
        assertEquals(20, items.listingItems.size)
        // The logs of the bag's tab, chosen to list: the announcement, and no settings screen.
        choose(items, 1, 6)
        idle(5)
        // No settings screen was started: nextStartedActivity is null.
        assertEquals(null, shadowOf(items).nextStartedActivity)
        assertTrue(MarketSteps.texts(items.window.decorView).contains("This retainer cannot list more items."))
    }
}
