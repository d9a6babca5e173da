package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shortcuts of Home's drawer (its menu) open their screens, the store page and the links. */
@RunWith(RobolectricTestRunner::class)
class HomeShortcutsTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun shortcutsOpenTheirScreensAndLinks() {
        val home = device.home()
        installChooser()
        // Home is the root: no back button in its action bar.
        assertEquals(View.GONE, home.previousButton.visibility)
        val opened = { id: Int -> home.tap(id); shadowOf(home).nextStartedActivity }
        assertEquals(NewArrivalNewsArticleListActivity::class.java.name, opened(R.id.btn_news).component?.className)
        val market = opened(R.id.btn_market)
        assertEquals(MarketPurchaseCategorySelectActivity::class.java.name, market.component?.className)
        assertTrue(market.getBooleanExtra("BROWSE_MODE", false))
        assertEquals(CurrencyShopActivity::class.java.name, opened(R.id.btn_currency_shop).component?.className)
        assertEquals(SettingsActivity::class.java.name, opened(R.id.btn_settings).component?.className)
        // The store page and the news site go to the system's chooser.
        val store = opened(R.id.btn_store)
        assertEquals(Intent.ACTION_CHOOSER, store.action)
        assertEquals("market://details?id=com.example.companion", store.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.dataString)
        val news = opened(R.id.btn_lodestone).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals(device.server.baseUrl() + "lodestone/news/", news?.dataString)
        // The help links open in the app's web dialog, each with its page's white list.
        for ((id, pattern) in listOf(R.id.btn_guide to "guide", R.id.btn_help to "qa", R.id.btn_about to "about")) {
            home.tap(id)
            assertTrue(home.webController.dialog.isShowing)
            assertEquals(pattern, home.webController.whiteListPattern)
            home.webController.dialog.dismiss()
        }
    }
}
