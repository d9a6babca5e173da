package com.quanefen.sight.view

import app.api.requests.LoginProvider
import app.model.CharacterInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.quanefen.sight.SightApplication
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ApiServer

/** SA9: a returning launch goes Splash -> Startup (version check, resource zip with game.sqlite installed) -> Home. */
@RunWith(RobolectricTestRunner::class)
class ReturningLaunchTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun returningLaunchInstallsResourcesAndStartsHome() {
        finishFirstRun(server)

        val startup = StartRunner.launchFromSplash(maxScreens = 1)
        assertEquals(StartupActivity::class.java, startup.javaClass)
        val home = StartRunner.waitForNextScreen(startup, rounds = 300)?.component?.className
        assertEquals(HomeActivity::class.java.name, home)
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("game.sqlite").exists())
    }

    companion object {
        /**
         * What a finished first run leaves: databases copied and app uuid seeded (Splash), the terms
         * accepted, the sign-in done and a character chosen (server), a registered token with its
         * region, and the character stored as CharacterDataAcquisitionActivity stores it.
         */
        fun finishFirstRun(server: ApiServer) {
            StartRunner.launchFromSplash(maxScreens = 1)
            val state = server.state()
            state.signedIn = state.account
            state.chosen = state.account.characters.first().also { it.sightUser = true }
            SettingUtil.getPreferences().edit().putFloat("version_terms_of_service", 1.0f).apply()
            var registered = false
            LoginProvider.getInstance().registerToken({ registered = true })
            repeat(100) { if (!registered) StartRunner.idle() }
            var character: CharacterInfo? = null
            LoginProvider.getInstance().requestLogin({ character = Gson().fromJson(it as JsonElement, CharacterInfo::class.java) })
            repeat(100) { if (character == null) StartRunner.idle() }
            SettingUtil.saveObject(character, "app_character")
            SettingUtil.saveLoginCharacter(character)
            SightApplication.instance.appToken = null
        }
    }
}
