package com.quanefen.sight.view

import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Wallet
import java.text.SimpleDateFormat
import java.util.Date

/** The app currency (issue 12): service usage, coin shop, history, point expiry, age verification. */
@RunWith(RobolectricTestRunner::class)
class CurrencyTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /** H10: Home's menu opens the service usage screen: the free plan, the points against their cap, the coins. */
    @Test
    fun serviceUsageShowsPlanPointsAndCoins() {
        val wallet = device.server.state().account.wallet
        wallet.add(Wallet.POINTS, 3, "login_bonus")
        wallet.add(Wallet.COINS, 20, "gift")
        wallet.paidCoins = 100
        val home = device.home()
        val usage = tapToScreen(home, R.id.btn_service_usage)
        assertEquals(home.getString(R.string.app_contract_course_free), text(usage, R.id.txt_plan))
        // With the point of the day's login bonus, which Home's first show gave (H4).
        assertEquals("4", text(usage, R.id.txt_kupo_nuts_count))
        assertEquals("/30", text(usage, R.id.txt_kupo_nuts_limit))
        assertEquals("120", text(usage, R.id.txt_moogle_coins_count))
    }

    /** The plan follows the account's role as the wallet reports it: a premium account (the test's own call) gets the larger cap. */
    @Test
    fun premiumAccountHasPremiumPlanAndCap() {
        device.server.state().account.role = 2
        val usage = tapToScreen(device.home(), R.id.btn_service_usage)
        assertEquals(usage.getString(R.string.app_contract_course_premium), text(usage, R.id.txt_plan))
        assertEquals("/60", text(usage, R.id.txt_kupo_nuts_limit))
    }

    /** C3: the service usage screen's point info dialog opens the point expiry screen: each point with its expiry date, against the cap. */
    @Test
    fun pointExpiryFromPointInfo() {
        val wallet = device.server.state().account.wallet
        wallet.add(Wallet.POINTS, 2, "login_bonus")
        val usage = tapToScreen(device.home(), R.id.btn_service_usage)
        usage.findViewById<View>(R.id.icon_kupo_nuts_info).performClick()
        val expiry = tapToScreen(usage, 0, dialogControl(usage.getString(R.string.pa012_button_kupo_expiration)))
        assertTrue(expiry is PointExpirationDateActivity)
        // With the point of the day's login bonus, which Home's first show gave (H4).
        assertEquals("3", text(expiry, R.id.txt_current_count))
        assertEquals("30", text(expiry, R.id.txt_max_count))
        val grid = expiry.findViewById<GridView>(R.id.grid_expiration_dates)
        assertEquals(3, grid.adapter.count)
        val expiredAt = wallet.points[0].expiredAt
        val row = grid.adapter.getView(0, null, grid)
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date(expiredAt)), row.findViewById<TextView>(R.id.txt_date).text.toString())
    }
}
