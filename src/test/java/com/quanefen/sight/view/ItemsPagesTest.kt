/*
 * Checks two item pages. The selected stack's details button opens a page whose loaded URL serves
 * the item's heading. The item's long-press menu opens the where-held screen, whose NQ total, row
 * order and retainer icons are checked. An unread retainer row has a button that fetches its bag,
 * and its count then joins the total. Expected totals are summed from the server's storages.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LongClickRouter
import app.model.ItemData
import app.ui2.ItemPopupMenu
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Inventory
import java.net.URL

/** An item's database page, and where the character holds an item. */
@RunWith(RobolectricTestRunner::class)
class ItemsPagesTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun opensItemPageAndWhereItIsHeld() {
        val ada = device.server.state().inventory("10000001")
        val screen = ItemsSteps.openItems(device)

        // The selected item's details button opens its database page, which the server serves.
        ItemsSteps.tapStack(screen, 6)
        screen.findViewById<View>(R.id.simple_item_details).findViewById<View>(R.id.btn_details).performClick()
        val details = ItemsSteps.next(screen) as ItemDetailsActivity
        // The WebView's shadow records the last loaded URL, which is then fetched directly to read
        // the page body.
        val url = shadowOf(details.webView!!).lastLoadedUrl
        assertTrue(URL(url).readText().contains("<h1>Maple Log</h1>"))
        ItemsSteps.tapStack(screen, 6)

        // The item's menu tells where the character holds it.
        val grid = screen.adapter!!.adapter1!!
        // Finds the first grid entry whose catalog id is 6.
        val index = (0 until grid.count).first { (grid.getItem(it) as ItemData.ItemEntry2).info.catalogId == 6 }
        // getView builds a cell outside the grid's own layout, with the grid as parent.
        val cell = grid.getView(index, null, screen.adapter!!.gridItems1!!)!!
        // The cell's long-click listener is a LongClickRouter whose second part is the popup menu,
        // which is taken so it can be driven directly.
        val menu = (shadowOf(cell).onLongClickListener as LongClickRouter).second as ItemPopupMenu
        cell.performLongClick()
        // performIdentifierAction runs the item_search entry without showing the menu.
        menu.menu.performIdentifierAction(R.id.item_search, 0)
        val held = ItemsSteps.next(screen)
        // Sums the non-HQ stacks of item 6 across every storage the character has, since the field
        // shows the NQ total only.
        val logs = ada.storages.values.flatten().filter { it.itemId == 6 && !it.hq }.sumOf { it.quantity }
        assertEquals(logs.toString(), held.findViewById<TextView>(R.id.total_nq).text.toString())
        // Its rows: the character's storages, then each retainer with its icon.
        val list = held.findViewById<RecyclerView>(R.id.item_possession_list)
        // A very tall exact height makes the list bind all of its rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val storages = listOf(R.string.storage_name_bag, R.string.storage_name_armory, R.string.storage_name_chocobo_bag_all, R.string.storage_name_buyback)
        assertEquals(storages.map { held.getString(it) } + listOf("Rolf Stand", "Mira Stand"),
            rows.map { it.findViewById<TextView>(R.id.storage_name).text.toString() })
        // drop(4) skips the four storage rows for the character, leaving the two retainer rows.
        assertEquals(listOf("R1", "R2"), rows.drop(4).map { it.findViewById<TextView>(R.id.storage_icon).text.toString() })

        // Mira's bag is not read yet: her row's button fetches it, and her 99 logs join the total.
        list.requestLayout()
        // Scrolls to the last row so Mira's row is bound before it is looked up.
        list.scrollToPosition(rows.size - 1)
        StartRunner.idle()
        fun mira() = ItemsSteps.storageRow(list, "Mira Stand")
        // The "no data" view being shown marks a bag not yet fetched.
        assertTrue(mira().findViewById<View>(R.id.storage_data_none_view).isShown)
        StartRunner.tap(mira().findViewById(R.id.storage_status_button))
        repeat(30) { StartRunner.idle() }
        assertEquals("99", mira().findViewById<TextView>(R.id.nq_cnt).text.toString())
        // The total rises by exactly the 99 logs fetched from Mira's bag.
        assertEquals((logs + 99).toString(), held.findViewById<TextView>(R.id.total_nq).text.toString())
    }
}
