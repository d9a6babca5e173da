package com.quanefen.sight.view

import app.api.requests.LoginProvider
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RegisterTokenResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web sign-in on LoginActivity against the stand-in's page leads to character selection. */
@RunWith(RobolectricTestRunner::class)
class LoginSignInTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun signInOnThePageOpensCharacterSelection() {
        // First run up to the welcome intro (databases copied, app uuid seeded), then what
        // accepting the terms leaves: the terms version and a registered app token with its salt.
        StartRunner.launchFromSplash(maxScreens = 1)
        var registered: RegisterTokenResponse? = null
        LoginProvider.getInstance().registerToken(onSuccess = { registered = it })
        repeat(100) { if (registered == null) StartRunner.idle() }
        assertEquals("CisCert", registered?.action)
        SettingUtil.getPreferences().edit().putFloat("version_terms_of_service", 1.0f).apply()

        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        val result = StartRunner.playBrowser(login)
        // The bridge starts LoginActivity with the result; the running screen gets it as a new intent.
        val back = shadowOf(login).nextStartedActivity
        assertEquals(result, back.getStringExtra("RESULT_JSON"))
        controller.newIntent(back)

        val next = StartRunner.waitForNextScreen(login)
        assertEquals(CharacterSelectionActivity::class.java.name, next?.component?.className)
        assertNotNull(server.state().signedIn)
    }
}
