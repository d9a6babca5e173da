package com.quanefen.sight.view

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** On a first run Start shows the version and opens the terms; accepting them stores the version and opens the web sign-in. */
@RunWith(RobolectricTestRunner::class)
class StartToLoginTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun startThenAcceptTermsOpensLogin() {
        // Splash and Welcome leave the app where the Welcome button starts StartActivity.
        val start = StartRunner.launchFromSplash(maxScreens = 2)
        assertEquals(StartActivity::class.java, start.javaClass)
        // The start screen shows the app's version.
        assertEquals("Ver. 1.0", start.findViewById<TextView>(R.id.txt_logo).text.toString())

        start.findViewById<View>(R.id.btn_start).performClick()
        val terms = StartRunner.waitForNextScreen(start)
        assertEquals(TermsOfServiceActivity::class.java.name, terms?.component?.className)

        val termsActivity = Robolectric.buildActivity(TermsOfServiceActivity::class.java, terms).setup().get()
        // The terms page is the bundled HTML.
        val page = shadowOf(termsActivity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        termsActivity.assets.open(page.removePrefix("file:///android_asset/")).close()
        // The system's notification permission prompt (API 33+); the screen goes on whatever the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(termsActivity).nextStartedActivity?.action)
        termsActivity.findViewById<View>(R.id.btn_accept).performClick()
        val login = StartRunner.waitForNextScreen(termsActivity)
        assertNotNull(login)
        assertEquals(LoginActivity::class.java.name, login!!.component?.className)
        // Accepting stores the terms version and registers the app token with the server.
        assertEquals(1.0f, SettingUtil.getPreferences().getFloat("version_terms_of_service", 0.0f))
        assertTrue(server.state().tokens.contains(SightApplication.instance.appToken))
    }
}
