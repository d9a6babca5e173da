package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import app.db.tasks.PurchaseRecordDao
import app.ui.CurrencyHistoryFragment
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.PlayStore
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServer
import stubs.server.Wallet
import java.io.File
import java.io.ObjectOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** The app currency: service usage, coin shop, history, point expiry, age verification. */
@RunWith(RobolectricTestRunner::class)
class CurrencyTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() {
        endAppProcess()
        PlayStore.reset()
    }

    /** Home's menu opens the service usage screen: the free plan, the points against their cap, the coins. */
    @Test
    fun serviceUsageShowsPlanPointsAndCoins() {
        val wallet = device.server.state().account.wallet
        wallet.add(Wallet.POINTS, 3, "login_bonus")
        wallet.add(Wallet.COINS, 20, "gift")
        wallet.paidCoins = 100
        val home = device.home()
        val usage = tapToScreen(home, R.id.btn_service_usage)
        assertEquals(home.getString(R.string.app_contract_course_free), text(usage, R.id.txt_plan))
        // With the point of the day's login bonus, which Home's first show gave.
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

    /** The service usage screen's point info dialog opens the point expiry screen: each point with its expiry date, against the cap. */
    @Test
    fun pointExpiryFromPointInfo() {
        val wallet = device.server.state().account.wallet
        wallet.add(Wallet.POINTS, 2, "login_bonus")
        val usage = tapToScreen(device.home(), R.id.btn_service_usage)
        usage.findViewById<View>(R.id.icon_kupo_nuts_info).performClick()
        val expiry = tapToScreen(usage, 0, dialogControl(usage.getString(R.string.pa012_button_kupo_expiration)))
        assertTrue(expiry is PointExpirationDateActivity)
        // With the point of the day's login bonus, which Home's first show gave.
        assertEquals("3", text(expiry, R.id.txt_current_count))
        assertEquals("30", text(expiry, R.id.txt_max_count))
        val grid = expiry.findViewById<GridView>(R.id.grid_expiration_dates)
        assertEquals(3, grid.adapter.count)
        val expiredAt = wallet.points[0].expiredAt
        val row = grid.adapter.getView(0, null, grid)
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date(expiredAt)), row.findViewById<TextView>(R.id.txt_date).text.toString())
    }

    /** The service usage screen opens the currency history: the points used, the coins received and the coins used, a tab each. */
    @Test
    fun currencyHistoryTabs() {
        val wallet = device.server.state().account.wallet
        wallet.add(Wallet.POINTS, 3, "login_bonus")
        wallet.pay(Wallet.POINTS, 1, "retainer_venture")
        wallet.add(Wallet.COINS, 50, "coin_purchase")
        wallet.pay(Wallet.COINS, 20, "market_buy")
        val usage = tapToScreen(device.home(), R.id.btn_service_usage)
        val history = tapToScreen(usage, R.id.btn_currency_history) as CurrencyHistoryActivity
        assertEquals(listOf("Retainer venture -1"), historyRows(history, 0))
        history.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        repeat(30) { StartRunner.idle() }
        assertEquals(listOf("Coin purchase +50"), historyRows(history, 1))
        history.findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        repeat(30) { StartRunner.idle() }
        assertEquals(listOf("Market purchase -20"), historyRows(history, 2))
    }

    /**
     * The service usage screen's shop button opens the coin shop with the products at the
     * store's prices; buying asks for the age check first, which opens the shop again for the
     * buyer; the store's purchase screen left unpaid adds nothing; paid (the test's own call), the
     * server adds the coins and the store's purchase is consumed and kept finished. Back on the
     * service usage screen, the new coins show.
     */
    @Test
    fun coinShopBuysCoins() {
        val state = device.server.state()
        state.account.role = 2
        val usage = tapToScreen(device.home(), R.id.btn_service_usage)
        val first = tapToScreen(usage, R.id.btn_currency_shop)
        val products = first.findViewById<RecyclerView>(R.id.recycler_products)
        assertEquals(listOf("100 €0.99", "550 €4.99", "1200 €9.99"), (0 until products.childCount).map { products.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.txt_amount).text.toString() + " " + it.findViewById<TextView>(R.id.txt_price).text })
        val age = ageCheckFromShop(first)
        val shop = registerBirth(age, 1990, 4)
        assertEquals("0", text(shop, R.id.txt_count))
        buy(shop, 1)
        assertEquals(shop.getString(R.string.msg_android_error_payment_store_account_failed), dialogMessage())
        assertEquals(0L, state.account.wallet.coins())
        PlayStore.nextPurchase = PlayStore.Answer.PURCHASED
        buy(shop, 1)
        assertEquals("550", text(shop, R.id.txt_count))
        assertEquals(listOf(500L, 50L), listOf(state.account.wallet.paidCoins, state.account.wallet.freeCoins))
        assertTrue(PlayStore.owned.isEmpty())
        assertTrue(PurchaseRecordDao.findByKey("GPA.0000-1")!!.flag)
        closeTo(shop, age)
        assertTrue(age.isFinishing)
        closeTo(age, first)
        assertTrue((first as CurrencyShopActivity).updatePrevActivity)
        assertEquals("550", text(first, R.id.txt_count))
        closeTo(first, usage)
        assertEquals("550", text(usage, R.id.txt_moogle_coins_count))
    }

    /**
     * The coin shop's age button opens the age check with the monthly limits by age; a birth
     * month still to come is refused; a minor's is registered and the shop opened again holds the
     * minor to the band's limit (5 a month): a second purchase past it is refused before the store;
     * the shop's info shows the birth date and the month's charges.
     */
    @Test
    fun ageCheckAppliesMonthlyLimit() {
        device.server.state().account.role = 2
        val age = ageCheckFromShop(tapToScreen(device.home(), R.id.btn_currency_shop))
        val limits = age.findViewById<RecyclerView>(R.id.recycler_billing_limits)
        assertEquals(listOf("Ages 15 and under Up to 5 a month", "Ages 16 to 19 Up to 20 a month", "Ages 20 and over " + age.getString(R.string.pa111_guide_no_limit)),
            (0 until limits.childCount).map { limits.getChildAt(it) }
                .map { it.findViewById<TextView>(R.id.txt_age).text.toString() + " " + it.findViewById<TextView>(R.id.txt_limit).text })
        val year = Calendar.getInstance().get(Calendar.YEAR)
        registerBirth(age, year + 1, 1, opensShop = false)
        assertEquals(age.getString(R.string.msg_server_error_common_internal), dialogMessage())
        val shop = registerBirth(age, year - 14, 1)
        PlayStore.nextPurchase = PlayStore.Answer.PURCHASED
        buy(shop, 1)
        assertEquals("550", text(shop, R.id.txt_count))
        PlayStore.nextPurchase = PlayStore.Answer.PURCHASED
        buy(shop, 0)
        assertEquals(shop.getString(R.string.msg_payment_buy_ng_limit), dialogMessage())
        assertEquals(PlayStore.Answer.PURCHASED, PlayStore.nextPurchase)
        assertEquals(550L, device.server.state().account.wallet.coins())
        // The shop's info icon shows the birth year and month it holds and what this month charged.
        shop.findViewById<View>(R.id.icon_info).performClick()
        repeat(30) { StartRunner.idle() }
        val info = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals(listOf("${year - 14}/1", "5"), listOf(R.id.txt_age, R.id.txt_amount).map { info.findViewById<TextView>(it).text.toString() })
    }

    /** The free plan (the stand-in's accounts) can't buy coins: the buy button says so and the store is not asked. */
    @Test
    fun freePlanCannotBuyCoins() {
        val shop = tapToScreen(device.home(), R.id.btn_currency_shop)
        PlayStore.nextPurchase = PlayStore.Answer.PURCHASED
        shop.findViewById<RecyclerView>(R.id.recycler_products).getChildAt(0).findViewById<View>(R.id.btn_buy).performClick()
        assertEquals(shop.getString(R.string.msg_payment_buy_ng_game_suspend), dialogMessage())
        assertEquals(PlayStore.Answer.PURCHASED, PlayStore.nextPurchase)
    }

    /** A purchase that the server didn't take (the connection lost as the store took the payment) stays in t_purchase and is handed over on the shop's next start. */
    @Test
    fun unfinishedPurchaseResumedOnNextStart() {
        device.server.state().account.role = 2
        val home = device.home()
        val shop = registerBirth(ageCheckFromShop(tapToScreen(home, R.id.btn_currency_shop)), 1990, 4)
        val saved = File.createTempFile("server", ".state").apply { deleteOnExit() }
        PlayStore.nextPurchase = PlayStore.Answer.PURCHASED
        PlayStore.onPayment = {
            ObjectOutputStream(saved.outputStream()).use { it.writeObject(device.server.state()) }
            device.server.stop()
        }
        buy(shop, 0)
        assertFalse(PurchaseRecordDao.findByKey("GPA.0000-1")!!.flag)
        device.server = ApiServer.start(8080, saved)
        val again = tapToScreen(home, R.id.btn_currency_shop)
        assertEquals("100", text(again, R.id.txt_count))
        assertEquals(100L, device.server.state().account.wallet.paidCoins)
        assertTrue(PurchaseRecordDao.findByKey("GPA.0000-1")!!.flag)
        assertTrue(PlayStore.owned.isEmpty())
    }

    /** A purchase that the store leaves pending adds no coins; the shop's next start says it is pending. */
    @Test
    fun pendingPurchaseAddsNothing() {
        device.server.state().account.role = 2
        val home = device.home()
        val shop = registerBirth(ageCheckFromShop(tapToScreen(home, R.id.btn_currency_shop)), 1990, 4)
        PlayStore.nextPurchase = PlayStore.Answer.PENDING
        buy(shop, 0)
        assertEquals(shop.getString(R.string.msg_android_error_payment_store_account_failed), dialogMessage())
        assertEquals(0L, device.server.state().account.wallet.coins())
        val again = tapToScreen(home, R.id.btn_currency_shop)
        assertEquals(again.getString(R.string.msg_android_error_payment_purchase_state_pending), dialogMessage())
        assertEquals(0L, device.server.state().account.wallet.coins())
    }

    /** Buys from a shop that has no birth date: refused with Payment_Buy_Ng_Limit, whose age button opens the age check. */
    private fun ageCheckFromShop(shop: Activity): AgeVerificationActivity {
        buy(shop, 0)
        assertEquals(shop.getString(R.string.msg_payment_buy_ng_limit), dialogMessage())
        return tapToScreen(shop, 0, dialogControl(shop.getString(R.string.pa111_button_age))) as AgeVerificationActivity
    }

    /** Enters a birth year and month on the age check, registers and confirms them; the shop it opens then. */
    private fun registerBirth(age: AgeVerificationActivity, year: Int, month: Int, opensShop: Boolean = true): Activity {
        age.yearInput!!.setText(year.toString())
        age.monthInput!!.setText(month.toString())
        age.findViewById<Button>(R.id.btn_register).also { assertTrue(it.isEnabled) }.performClick()
        StartRunner.idle()
        tapDialogMain()
        return if (opensShop) nextScreen(age) else age
    }

    /** Taps the buy button of the shop's product [row] and confirms. */
    private fun buy(shop: Activity, row: Int) {
        shop.findViewById<RecyclerView>(R.id.recycler_products).getChildAt(row).findViewById<View>(R.id.btn_buy).performClick()
        StartRunner.idle()
        tapDialogMain()
    }

    /** The rows of a history tab as shown: what, and the amount. */
    private fun historyRows(history: CurrencyHistoryActivity, tab: Int): List<String> {
        val list = (history.fragmentsByIndex[tab] as CurrencyHistoryFragment).historyList!!
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.txt_item).text.toString() + " " + it.findViewById<TextView>(R.id.txt_amount).text }
    }
}
