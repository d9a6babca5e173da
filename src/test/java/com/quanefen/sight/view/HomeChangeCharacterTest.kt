/*
 * Drives Home's change-character button through its confirm dialog, checks the sign-out on the
 * fake server and in the app's settings, then follows the next screens until Home shows again with
 * the server's first character chosen.
 */
package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Changing the character from Home's drawer (its menu). */
@RunWith(RobolectricTestRunner::class)
class HomeChangeCharacterTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun changeCharacterSignsOutAndChoosingAgainBringsHomeBack() {
        val home = device.home()
        // Stored beforehand, so the later check proves the sign-out removes this key.
        SettingUtil.saveString("account_blacklist", "[]")
        home.tap(R.id.btn_character_change)
        // The latest dialog is the one the tap just opened; btn_main confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        val next = StartRunner.waitForNextScreen(home)!!
        assertEquals(CharacterSelectionActivity::class.java.name, next.component?.className)
        assertTrue(home.isFinishing)
        // The server forgot the chosen character; the app forgot it and the session's settings.
        assertNull(device.server.state().chosen)
        assertNull(SettingUtil.getAppCharacter())
        assertFalse(SettingUtil.getPreferences().contains("account_blacklist"))
        // Choosing the character again brings Home back.
        val reached = followScreens(next)
        assertEquals(HomeActivity::class.java, reached.javaClass)
        assertEquals(device.server.state().account.characters.first(), device.server.state().chosen)
        assertEquals(device.server.state().chosen.id, SightApplication.instance.myCharacterId)
    }
}
