package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Inventory

/** Merging two stacks, selling and discarding into the buy-back box, buying back (and the bulk merge's guide on the free plan); the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class ItemsSellMergeTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun mergesSellsDiscardsAndBuysBack() {
        val state = device.server.state()
        val ada = state.inventory("10000001")
        ada.storage(Inventory.BAG).add(Inventory.Stack(20, 3, false))
        ada.storage(Inventory.BAG).add(Inventory.Stack(12, 999, false))
        val screen = ItemsSteps.openItems(device)

        // On the free plan the bulk merge button shows its guide and opens no screen.
        screen.findViewById<View>(R.id.button_item_merge).performClick()
        StartRunner.idle()
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        val guide = ShadowDialog.getLatestDialog()
        assertEquals(screen.getString(R.string.msg_item_merge_duplicate_guide), guide.findViewById<TextView>(R.id.txt_main_message).text.toString())
        guide.findViewById<View>(R.id.btn_main).performClick()
        StartRunner.idle()

        // The two stacks of copper ore become one.
        ItemsSteps.tapStack(screen, 5)
        ItemsSteps.tapStack(screen, 5, 1)
        ItemsSteps.tapCommand(screen, R.id.btn_secondary)
        assertEquals(listOf(139), ada.storage(Inventory.BAG).filter { it.itemId == 5 }.map { it.quantity })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.announce106).visibility)
        assertEquals(ada.storage(Inventory.BAG).size, ItemsSteps.shownStacks(screen))
        // A full stack takes no more.
        ItemsSteps.tapStack(screen, 12)
        ItemsSteps.tapStack(screen, 12, 1)
        ItemsSteps.tapCommand(screen, R.id.btn_secondary)
        assertEquals(setOf(3, 999), ada.storage(Inventory.BAG).filter { it.itemId == 12 }.map { it.quantity }.toSet())
        assertEquals(screen.getString(R.string.msg_server_error_item_merge_stackmax), ItemsSteps.announced(screen))
        ItemsSteps.tapStack(screen, 12)
        ItemsSteps.tapStack(screen, 12, 1)

        // Maple logs are sold at their vendor price, the rusted lure (no price) is discarded.
        val sold = ItemsSteps.tapStack(screen, 6)
        ItemsSteps.tapCommand(screen, R.id.btn_process)
        assertEquals(12345L + 12 * 2, ada.gil)
        // The currency tab shows the gil after the sale.
        screen.tabLayout!!.getTabAt(2)!!.select()
        repeat(10) { StartRunner.idle() }
        assertEquals("12,369 gil", screen.findViewById<TextView>(R.id.txt_base_character_gil).text.toString())
        screen.tabLayout!!.getTabAt(0)!!.select()
        repeat(10) { StartRunner.idle() }
        assertTrue(ada.storage(Inventory.RECYCLE).any { it.id == sold })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.announce103).visibility)
        val discarded = ItemsSteps.tapStack(screen, 20)
        ItemsSteps.tapCommand(screen, R.id.btn_process)
        assertEquals(12345L + 12 * 2, ada.gil)
        assertTrue(ada.storage(Inventory.RECYCLE).any { it.id == discarded && it.soldFor == 0L })
        // A sale past the gil cap is refused.
        ada.gil = 999_999_990
        val bait = ItemsSteps.tapStack(screen, 13)
        ItemsSteps.tapCommand(screen, R.id.btn_process)
        assertTrue(ada.storage(Inventory.BAG).any { it.id == bait })
        assertEquals(screen.getString(R.string.msg_server_error_item_gil_max), ItemsSteps.announced(screen))
        ItemsSteps.tapStack(screen, 13)
        ada.gil = 1000

        // The action bar's buy-back icon opens the box; the sold logs come back for what they fetched.
        ItemsSteps.findText(screen.window.decorView, screen.getString(R.string.ICON_app_buyback))!!.performClick()
        StartRunner.idle()
        val next = shadowOf(screen).nextStartedActivity
        val box = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get() as RecycleBoxActivity
        repeat(20) { StartRunner.idle() }
        val list = box.findViewById<RecyclerView>(R.id.recycler_recycle_box)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        assertEquals(ada.storage(Inventory.RECYCLE).size, list.adapter!!.itemCount)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_item).text.toString() == "Maple Log" }
        row.performClick()
        ItemsSteps.tapCommand(box, R.id.btn_buyback)
        assertTrue(ada.storage(Inventory.BAG).any { it.id == sold })
        assertEquals(1000L - 24, ada.gil)
        assertTrue(box.announce121!!.visibility == View.VISIBLE || box.announce122!!.visibility == View.VISIBLE)
    }

    /** A high-quality item's details show its vendor price with 10% added, rounded up: 50 gil gives 55. */
    @Test
    fun showsHighQualityVendorPrice() {
        device.server.state().inventory("10000001").storage(Inventory.BAG).add(Inventory.Stack(14, 1, true))
        val screen = ItemsSteps.openItems(device)
        ItemsSteps.tapStack(screen, 14)
        assertEquals("55 gil", screen.findViewById<View>(R.id.simple_item_details).findViewById<TextView>(R.id.txt_sell_price).text.toString())
    }
}
