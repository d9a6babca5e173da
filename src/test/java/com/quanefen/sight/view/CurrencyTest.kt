package com.quanefen.sight.view

import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Wallet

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
        assertEquals("3", text(usage, R.id.txt_kupo_nuts_count))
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
}
