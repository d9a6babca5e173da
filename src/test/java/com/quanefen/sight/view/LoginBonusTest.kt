package com.quanefen.sight.view

import androidx.lifecycle.ViewModelProvider
import app.settings.AccountBlacklistStore
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import widget.TorveNorViewModel

/** The daily login bonus on Home. */
@RunWith(RobolectricTestRunner::class)
class LoginBonusTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun firstHomeOfTheDayShowsTheBonusOnce() {
        val points = device.server.state().account.wallet.points().size
        // The start screen's default sound for the bonus, as the first run leaves it.
        SettingUtil.initSoundSetting("sound_effect_login_bonus")
        val home = device.home()
        AlarmSteps.idle(40)
        // The server gave one point; the overlay counts from the count before it up to the new count, with the sound.
        assertEquals(points + 1, device.server.state().account.wallet.points().size)
        val shown = ViewModelProvider(home)[TorveNorViewModel::class.java]
        assertEquals(1, shown.secondCount.value)
        assertEquals(points + 1, shown.firstCount.value)
        assertTrue(shadowOf(home.soundPlayer!!.soundPool).wasResourcePlayed(R.raw.a03_se_notification_02))
        // The wallet fetched after it holds the new count.
        assertEquals(points + 1, AccountBlacklistStore.instance!!.count2.get())

        // Home shown again the same day: no second bonus, no overlay.
        val again = Robolectric.buildActivity(HomeActivity::class.java, home.intent).setup().get()
        AlarmSteps.idle(40)
        assertEquals(points + 1, device.server.state().account.wallet.points().size)
        assertNull(ViewModelProvider(again)[TorveNorViewModel::class.java].secondCount.value)
    }
}
