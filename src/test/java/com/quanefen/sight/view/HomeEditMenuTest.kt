package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import app.adapter.HomeGridMenuAdapter
import app.adapter.HomeWidgetAdapter
import app.adapter.SwipeCallback
import app.data.AppContainer
import app.ui.util.HomeMenuType
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home's menu edited on the edit screen (tiles and pages, their limits, the new-feature badge), kept and shown on Home. */
@RunWith(RobolectricTestRunner::class)
class HomeEditMenuTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun tilesAndPagesAreEditedKeptAndShownOnHome() {
        val home = device.home()
        home.editMenu {
            // Four new features to tell of until the add sheet has shown them.
            assertEquals(View.VISIBLE, binding.newFeatureContainer.visibility)
            addFromSheet(HomeMenuType.CLOCK)
            assertEquals(View.GONE, binding.newFeatureContainer.visibility)
            // The first page's grid (three rows here) has room for two more buttons; the next one doesn't fit.
            repeat(3) { addFromSheet(HomeMenuType.SCHEDULE) }
            assertEquals(getString(R.string.toast_home_custom_menu_add_limit), ShadowToast.getTextOfLatestToast())
            val grid = binding.viewPager.page(0)
            assertEquals(11, grid.adapter!!.itemCount)
            // Dragging the address book onto the fourth place, then deleting the chat button.
            SwipeCallback(grid.adapter as HomeWidgetAdapter, binding.viewPager.adapter as HomeGridMenuAdapter)
                .onMove(grid, grid.findViewHolderForAdapterPosition(0)!!, grid.findViewHolderForAdapterPosition(3)!!)
            repeat(3) { StartRunner.idle() }
            grid.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.btn_delete).performClick()
            // Pages: four more make five, the most there may be; one of them is deleted again.
            repeat(5) { tap(R.id.btn_add_page) }
            assertEquals(getString(R.string.toast_home_custom_page_add_limit), ShadowToast.getTextOfLatestToast())
            assertEquals("5", findViewById<TextView>(R.id.txt_total_page).text.toString())
            tap(R.id.btn_remove_page)
            assertEquals("4", findViewById<TextView>(R.id.txt_total_page).text.toString())
            // Deleting the first page, which holds buttons, asks first; cancelled, it stays.
            binding.viewPager.setCurrentItem(0, false)
            tap(R.id.btn_remove_page)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sub).performClick()
            assertEquals("4", findViewById<TextView>(R.id.txt_total_page).text.toString())
        }
        // Room keeps the first page in its new order.
        val rows = AppContainer.getInstance().database().homeGridMenuDao().getByCid(SightApplication.instance.myCharacterId)
        val first = rows.filter { it.page == 0 }.sortedBy { it.order }.map { it.type }
        val moved = listOf(HomeMenuType.ITEM, HomeMenuType.PURCHASE, HomeMenuType.ADDRESS, HomeMenuType.EXHIBIT, HomeMenuType.VENTURE,
            HomeMenuType.FELLOWSHIP, HomeMenuType.SCHEDULE, HomeMenuType.CLOCK, HomeMenuType.SCHEDULE, HomeMenuType.SCHEDULE)
        assertEquals(moved, first)
        // Home shows the four pages and the first one's buttons as edited.
        assertEquals(4, home.binding.viewPager.adapter!!.itemCount)
        val tiles = device.tiles(home)
        assertEquals(10, tiles.adapter!!.itemCount)
        assertEquals(home.getString(R.string.a001_title), tiles.getChildAt(2).findViewById<TextView>(R.id.txt_menu_button_name).text.toString())
    }
}
