package com.quanefen.sight.view

import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.Config

/** M6: the retainers to sell with, their listings and each one's sales notification. */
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
        assertEquals(listOf("Rolf Stand", "Mira Stand"), MarketSteps.rows(list, R.id.txt_retainer))
        // Rolf sells one stack of ore; Mira sells nothing.
        assertEquals(listOf("1 item", "No items"), MarketSteps.rows(list, R.id.txt_count))
        // Rolf's menu offers only to turn his sales notification off; it is kept by the server and shown.
        val menu = MarketSteps.menu(list.getChildAt(0)).menu
        assertTrue(!menu.findItem(R.id.sales_notification_on).isVisible)
        menu.performIdentifierAction(R.id.sales_notification_off, 0)
        idle(40)
        assertTrue(MarketSteps.market(device).salesMuted.contains("40000001"))
        assertTrue(MarketSteps.menu(list.getChildAt(0)).menu.findItem(R.id.sales_notification_on).isVisible)
    }
}
