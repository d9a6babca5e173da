package com.quanefen.sight.view

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Process
import android.view.View
import app.api.requests.LoginProvider
import app.model.CharacterInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.quanefen.sight.SightApplication
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.net.ssl.HttpsURLConnection

/** SA9: a returning launch goes Splash -> Startup (version check, resource zip with game.sqlite installed) -> Home. */
@RunWith(RobolectricTestRunner::class)
class ReturningLaunchTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun returningLaunchInstallsResourcesAndStartsHome() {
        finishFirstRun()

        val startup = StartRunner.launchFromSplash(maxScreens = 1)
        assertEquals(StartupActivity::class.java, startup.javaClass)
        val home = followStartup(startup)
        assertEquals(HomeActivity::class.java.name, home)
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("game.sqlite").exists())
    }

    /**
     * What a finished first run leaves: databases copied and app uuid seeded (Splash), the terms
     * accepted, the sign-in done and a character chosen (server), a registered token with its
     * region, and the character stored as CharacterDataAcquisitionActivity stores it.
     */
    private fun finishFirstRun() {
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

    /** Waits on StartupActivity, agreeing to the resource download in its dialog as the user does. */
    private fun followStartup(activity: Activity): String? {
        repeat(300) {
            StartRunner.idle()
            shadowOf(activity).nextStartedActivity?.let { return it.component?.className }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btn_main)?.performClick()
        }
        return null
    }
}
