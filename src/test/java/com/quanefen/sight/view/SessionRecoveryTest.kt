package com.quanefen.sight.view

import app.api.requests.LoginProvider
import com.google.gson.JsonObject
import com.quanefen.sight.SightApplication
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.dto.response.LoginRegionResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** BaseApiProvider polls a 202 answer until the result is there, and an unknown token makes the app register again and retry. */
@RunWith(RobolectricTestRunner::class)
class SessionRecoveryTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun acceptedCallIsPolledAndUnknownTokenIsReplaced() {
        // First-run init, then what a finished first run leaves on the server: signed in, a character chosen.
        StartRunner.launchFromSplash(maxScreens = 1)
        val state = server.state()
        state.signedIn = state.account
        state.chosen = state.account.characters.first().also { it.sightUser = true }
        var registered = false
        LoginProvider.getInstance().registerToken({ registered = true })
        waitFor { registered }

        // GET /login/character answers 202 first; the app asks again with the same request id.
        var character: Any? = null
        LoginProvider.getInstance().requestLogin({ character = it })
        waitFor { character != null }
        assertEquals("10000001", (character as JsonObject).getAsJsonObject("character")["cid"].asString)

        // A token the server never issued: 401 with TOKEN_INVALID, a new registration, the call again.
        val unknown = "token-the-server-never-issued"
        SightApplication.instance.appToken = unknown
        var region: LoginRegionResponse? = null
        LoginProvider.getInstance().requestListings({ region = it })
        waitFor { region != null }
        assertEquals("eu", region!!.region)
        val token = SightApplication.instance.getAppToken()
        assertNotEquals(unknown, token)
        assertTrue(state.tokens.contains(token))
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (!done()) StartRunner.idle() }
        assertTrue("not done in time", done())
    }
}
