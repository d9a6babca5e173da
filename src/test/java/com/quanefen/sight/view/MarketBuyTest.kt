package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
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
import stubs.server.Inventory
import java.util.Locale

/** An item's market page (listings, history, holdings); buying a listing, paid with points or coins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MarketBuyTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /** The board's first sword (Bronze Sword, item 14): its market page. */
    private fun swordPage(): ItemMarketListingActivity {
        val home = device.home()
        // The items screen stores what the character holds, which the market's pages show.
        device.openTile(home, 2).finish()
        // Back on Home, which takes taps again once it resumes.
        home.isNavigating = false
        val board = device.openTile(home, 3) as MarketPurchaseCategorySelectActivity
        MarketSteps.category(board, 0)
        board.findViewById<RecyclerView>(R.id.recycler_items).getChildAt(0).performClick()
        return MarketSteps.started(board) as ItemMarketListingActivity
    }

    private fun bag() = device.server.state().inventory(device.server.state().chosen.id)

    @Test
    fun itemPageShowsListingsHistoryAndHoldings() {
        val page = swordPage()
        // Listings on the character's world, cheapest first.
        val listings = page.findViewById<RecyclerView>(R.id.recycler_item_market_listing)
        assertEquals(listOf("1,200 gil", "3,500 gil"), MarketSteps.rows(listings, R.id.txt_unit_price))
        page.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        idle(40)
        val history = page.findViewById<RecyclerView>(R.id.recycler_item_market_history)
        assertEquals(listOf("Buyer: Cid Friend", "Buyer: Eve Friend"), MarketSteps.rows(history, R.id.txt_buy_character))
        page.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        idle(40)
        val held = bag().storages.values.flatten().filter { it.itemId == 14 && !it.hq }.sumOf { it.quantity }
        assertEquals(held.toString(), page.findViewById<TextView>(R.id.total_nq).text.toString())
        // Rolf's bag is not read yet: his row's button fetches it (no sword there).
        val holdings = page.findViewById<RecyclerView>(R.id.item_possession_list)
        fun rolf() = ItemsSteps.storageRow(holdings, "Rolf Stand")
        assertTrue(rolf().findViewById<View>(R.id.storage_data_none_view).isShown)
        StartRunner.tap(rolf().findViewById(R.id.storage_status_button))
        idle(40)
        assertEquals("0", rolf().findViewById<TextView>(R.id.nq_cnt).text.toString())
        assertTrue(rolf().findViewById<View>(R.id.storage_data).isShown)
    }

    @Test
    fun purchasePaysGilAndAPointAndFillsTheBag() {
        val state = device.server.state()
        val page = swordPage()
        val gil = bag().gil
        val points = state.account.wallet.points().size
        val swords = bag().storage(Inventory.BAG).filter { it.itemId == 14 && !it.hq }.sumOf { it.quantity }
        page.findViewById<RecyclerView>(R.id.recycler_item_market_listing).getChildAt(0).performClick()
        val confirm = MarketSteps.started(page) as MarketPurchaseConfirmActivity
        // 1,200 gil and 5% tax for the listing's one sword; the gil left after it.
        val quantity = confirm.findViewById<TextView>(R.id.txt_quantity)
        assertTrue(quantity.isShown)
        assertEquals("1", quantity.text.toString())
        assertEquals("1,260", confirm.findViewById<TextView>(R.id.txt_total_price).text.toString())
        assertEquals("%,d".format(Locale.US, gil - 1260), confirm.findViewById<TextView>(R.id.txt_total_price_after).text.toString())
        confirm.findViewById<View>(R.id.btn_buy).performClick()
        idle(40)
        // The account holds points (Home's login bonus): the dialog asks to pay with one.
        assertTrue(MarketSteps.texts(MarketSteps.dialog().window!!.decorView).contains("Use points to buy this item?"))
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertTrue(confirm.isFinishing)
        // The item page is told the gil left.
        assertEquals((gil - 1260).toInt(), shadowOf(confirm).resultIntent.getIntExtra("GIL_AMOUNT", 0))
        assertEquals(gil - 1260, bag().gil)
        assertEquals(points - 1, state.account.wallet.points().size)
        assertEquals(swords + 1, bag().storage(Inventory.BAG).filter { it.itemId == 14 && !it.hq }.sumOf { it.quantity })
        assertTrue(MarketSteps.market(device).listings.none { it.itemId == 14 && it.price == 1200 })

        // Back on the item page: the holdings tab is drawn again, the character's retainers among its rows.
        shadowOf(page).receiveResult(confirm.intent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        idle(40)
        page.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        idle(40)
        val holdings = page.findViewById<RecyclerView>(R.id.item_possession_list)
        // Laid out whole: its rows are taller than the tab.
        holdings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        holdings.layout(0, 0, 1080, 20000)
        val rolf = ItemsSteps.storageRow(holdings, "Rolf Stand")
        assertEquals("R1", rolf.findViewById<TextView>(R.id.storage_icon).text.toString())
    }

    @Test
    fun purchaseWithoutPointsIsPaidWithCoins() {
        val wallet = device.server.state().account.wallet
        val page = swordPage()
        wallet.points.clear()
        wallet.freeCoins = 3
        page.findViewById<RecyclerView>(R.id.recycler_item_market_listing).getChildAt(0).performClick()
        val confirm = MarketSteps.started(page) as MarketPurchaseConfirmActivity
        confirm.findViewById<View>(R.id.btn_buy).performClick()
        idle(40)
        // The coins dialog shows the coins held.
        assertEquals("3", MarketSteps.dialog().findViewById<TextView>(R.id.txt_coin).text.toString())
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertTrue(confirm.isFinishing)
        assertEquals(2L, wallet.coins())
    }

    @Test
    fun purchaseShortOfGilIsRefused() {
        val page = swordPage()
        page.findViewById<RecyclerView>(R.id.recycler_item_market_listing).getChildAt(0).performClick()
        val confirm = MarketSteps.started(page) as MarketPurchaseConfirmActivity
        // The gil is spent elsewhere while the purchase is confirmed.
        bag().gil = 1000L
        confirm.findViewById<View>(R.id.btn_buy).performClick()
        idle(40)
        MarketSteps.dialog().findViewById<View>(R.id.btn_main).performClick()
        idle(40)
        assertEquals(1000L, bag().gil)
        assertTrue(!confirm.isFinishing)
        assertTrue(MarketSteps.market(device).listings.any { it.itemId == 14 && it.price == 1200 })
    }
}
