/*
 * Drives the path from character selection to Home. signIn first sets up the state that the
 * earlier screens would leave. Each later screen is then built from the intent its predecessor
 * started: waitForView polls until a row appears, and next checks the started screen's class
 * before building it. The test ends by checking that Home came next and that the saved app
 * character has the expected id.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.api.requests.LoginProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** After the web sign-in the user picks a character, confirms it, its data is loaded and Home starts. */
@RunWith(RobolectricTestRunner::class)
class CharacterToHomeTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun chosenCharacterIsLoadedAndHomeStarts() {
        signIn()

        // The selection screen is built directly rather than followed from a started intent, and
        // it loads its list afterwards.
        val selection = Robolectric.buildActivity(CharacterSelectionActivity::class.java).setup().get()
        // The row shows only once the character list has loaded, so the lookup is polled instead
        // of done once.
        val row = waitForView(selection) { StartRunner.characterRow(selection.window.decorView, "Ada Stand") }
        row.performClick()
        val confirm = next(selection, CharacterConfirmationActivity::class.java)

        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        val acquisition = next(confirm, CharacterDataAcquisitionActivity::class.java)

        val home = StartRunner.waitForNextScreen(acquisition)
        assertEquals(HomeActivity::class.java.name, home?.component?.className)
        // The id is read from what the app saved, so this shows that acquisition stored the
        // character picked on the first screen.
        assertEquals("10000001", SettingUtil.getAppCharacter()?.character?.characterId)
    }

    /** What the earlier screens leave: first-run init, a registered app token, the web sign-in completed. */
    private fun signIn() {
        // Runs the start from the splash screen, limited to one screen, for the first-run init
        // only.
        StartRunner.launchFromSplash(maxScreens = 1)
        var registered = false
        LoginProvider.getInstance().registerToken({ registered = true })
        // The callback sets the flag, so idling stops as soon as registration reports back. The
        // counter still runs all 100 rounds but does nothing after that.
        repeat(100) { if (!registered) StartRunner.idle() }
        // The !! fails the test here if registration did not finish within those rounds.
        val token = SightApplication.instance.getAppToken()!!
        // The sign-in page's form, its redirect to the callback, and the app's POST /login/auth.
        val uid = "uid-" + UUID.randomUUID()
        val requestId = UUID.randomUUID().toString()
        // The redirect carries the token, uid and request id, and the login/auth call below
        // repeats the same three values.
        val redirect = Uri.parse(AppConfig["api.auth.url"]).buildUpon().appendQueryParameter("token", token)
            .appendQueryParameter("uid", uid).appendQueryParameter("request_id", requestId).build().toString()
        val form = "account=" + Uri.encode(server.state().account.name) + "&redirect_uri=" + Uri.encode(redirect)
        // http turns off automatic redirects, so the sign-in POST's Location header can be read
        // and called by hand.
        val callback = http("POST", AppConfig["oauth.login.url"], form).getHeaderField("Location")
        assertEquals("{\"status\":202}", http("GET", callback).inputStream.readBytes().decodeToString())
        // The token goes both in the query and in the token header.
        val auth = http("POST", server.baseUrl() + "login/auth?token=$token&requestId=$requestId&uid=" + Uri.encode(uid), "", token)
        assertEquals(200, auth.responseCode)
    }

    /**
     * Reading responseCode at the end of apply sends the request and waits for the answer, so
     * every caller gets back a finished connection.
     */
    private fun http(method: String, url: String, body: String? = null, token: String? = null): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            instanceFollowRedirects = false
            token?.let { setRequestProperty("token", it) }
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                outputStream.use { it.write(body.toByteArray()) }
            }
            responseCode
        }


    /**
     * Tries up to 150 times, idling between tries, and returns the first non-null view. It throws
     * AssertionError with the screen's name if none appears.
     */
    private fun waitForView(activity: Activity, find: () -> View?): View {
        repeat(150) {
            find()?.let { return it }
            StartRunner.idle()
        }
        throw AssertionError("not shown on ${activity.javaClass.simpleName}")
    }

    /**
     * Waits for the intent the activity started, asserts it targets the expected class, then
     * builds and sets up that class with the same intent.
     */
    private fun <T : Activity> next(activity: Activity, expected: Class<T>): T {
        val intent: Intent? = StartRunner.waitForNextScreen(activity)
        assertNotNull("no screen after ${activity.javaClass.simpleName}", intent)
        assertEquals(expected.name, intent!!.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get()
    }
}
