package com.quanefen.sight.view

import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The version check: an app older than the version the server names goes no further than the update dialog. */
@RunWith(RobolectricTestRunner::class)
class AppVersionCheckTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun appOlderThanTheServersVersionStopsAtTheUpdateDialog() {
        device.finishFirstRun()
        server.state().appVersion = "1.10"

        val startup = StartRunner.launchFromSplash(maxScreens = 1)
        assertNull(StartRunner.waitForNextScreen(startup, rounds = 60))
        // The update dialog stays however often its button (the store page) is tapped.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(startup.getString(R.string.msg_boot_update_android), dialog.findViewById<TextView>(R.id.txt_main_message).text.toString())
    }
}
