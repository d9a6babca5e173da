/*
 * Drives the Settings screen and the screens it opens inside a Robolectric-hosted app whose server
 * is the stub held by DeviceRule, then checks each choice where it is kept: the SettingUtil
 * preferences, the stub server's state, or the text Settings shows. Each test reaches Settings
 * through Home's drawer button, acts with tap, pickOption and confirmDialog, and only then reads
 * back. Choices that restart the app are followed through restart() from Splash back to Home.
 * Screens started by intent are built by hand from the intent Settings started, and their results
 * are handed back with receiveResult. endAppProcess runs after every test.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import app.ui.util.HomeMenuType
import java.text.SimpleDateFormat
import java.util.Locale

/** Settings from Home: language, skin, schedule alarm lead times, sounds and vibration, link handling, online status, clock. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /** Each choice is confirmed, kept, and the app restarts at Splash with it. */
    @Test
    fun languageAndSkinRestartTheApp() {
        val settings = device.settings()
        val german = settings.getString(R.string.config_app_language_german)
        settings.tap(R.id.selector_language)
        // pickOption scrolls the dialog's list row by row until a row shows the label, so the
        // German label must be read from the app's own strings, not typed.
        pickOption(german)
        confirmDialog()
        // The language is stored before the restart is followed, so the restart itself is not what
        // saves it.
        assertEquals("de", SettingUtil.getAppLanguage())
        // restart() asserts that Splash was started with FLAG_ACTIVITY_CLEAR_TASK and follows up
        // to six screens; the cast fails if the chain ends anywhere but Home.
        val home = settings.restart() as HomeActivity
        val again = home.openSettings()
        assertEquals(german, again.textOf(R.id.txt_language))

        // The shipped skin is Dark, which pairs with theme Param00_App; Light pairs with
        // Param01_App and is stored as "Param01".
        assertEquals("Dark", again.textOf(R.id.txt_skin))
        // themeId reads the theme resource through getThemeResId by reflection, because the theme
        // a screen was given has no public getter.
        assertEquals(R.style.Param00_App, again.themeId())
        again.tap(R.id.selector_skin)
        pickOption("Light")
        confirmDialog()
        assertEquals("Param01", SettingUtil.getString2("app_skin"))
        val restarted = again.restart().also { assertTrue(it is HomeActivity) }
        assertEquals(R.style.Param01_App, restarted.themeId())
        assertEquals("Light", (restarted as HomeActivity).openSettings().textOf(R.id.txt_skin))
    }

    /** The owner's and the participant's lead times are picked from the shipped rows and kept. */
    @Test
    fun scheduleAlarmLeadTimes() {
        val home = device.home()
        val settings = home.openSettings()
        // 15 minutes before is the shipped default for both.
        assertEquals(settings.getString(R.string.schedule_alarm_15_minutes), settings.textOf(R.id.txt_owner_schedule_alarm))
        settings.tap(R.id.layout_owner_schedule_alarm)
        // The dialog offers seven lead times, and the shipped 15 minutes is picker value 3.
        val picker = ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.picker_schedule_alarm)
        assertEquals(7, picker.displayedValues.size)
        assertEquals(3, picker.value)
        picker.value = 5
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_picker_ok).performClick()
        assertEquals(settings.getString(R.string.schedule_alarm_1_hour), settings.textOf(R.id.txt_owner_schedule_alarm))
        // The stored index is one more than the picker value: value 5 (1 hour) is kept as 6, and
        // value 0 (none) is kept as 1.
        assertEquals(6, SettingUtil.getSettingIndex("alarm_setting_owner_schedule"))

        settings.tap(R.id.layout_participant_schedule_alarm)
        // picker still refers to the view found for the owner row; the participant value is set
        // through it and is read back as index 1.
        assertEquals(3, picker.value)
        picker.value = 0
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_picker_ok).performClick()
        assertEquals(1, SettingUtil.getSettingIndex("alarm_setting_join_schedule"))
        // Both are shown again when Settings is opened again.
        val again = home.openSettings()
        assertEquals(settings.getString(R.string.schedule_alarm_1_hour), again.textOf(R.id.txt_owner_schedule_alarm))
        assertEquals(settings.getString(R.string.schedule_alarm_none), again.textOf(R.id.txt_participant_schedule_alarm))
    }

    /** A sound is played from the list and picked for one target or for all; vibration is switched. */
    @Test
    fun soundEffectsAndVibration() {
        // Every sound reports a 1000 ms duration and prepares with no delay, so the play button
        // can run under Robolectric's media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val settings = device.settings()
        settings.tap(R.id.layout_sound_customize)
        val sounds = settings.follow(SoundEffectSettingActivity::class.java)
        assertEquals("Moogle 2", sounds.textOf(R.id.txt_sound_chat_room_receive))
        // Builds the select screen from the intent Settings' sound screen started, plays and then
        // picks row [row], and hands the select screen's result code and intent back to the sound
        // screen, whose row text updates only after that.
        val pick = { row: Int, label: String ->
            val launched = shadowOf(sounds).nextStartedActivity
            val select = org.robolectric.Robolectric.buildActivity(SoundEffectSelectActivity::class.java, launched).setup().get()
            repeat(5) { StartRunner.idle() }
            val rows = select.findViewById<RecyclerView>(R.id.recycler_sound_list).rows()
            // The play button plays the sound before it is picked.
            rows[row].findViewById<View>(R.id.btn_play).performClick()
            repeat(5) { StartRunner.idle() }
            assertEquals(label, rows[row].text(R.id.txt_label))
            rows[row].performClick()
            assertTrue(select.isFinishing)
            shadowOf(sounds).receiveResult(launched, shadowOf(select).resultCode, shadowOf(select).resultIntent)
            repeat(5) { StartRunner.idle() }
        }
        sounds.tap(R.id.layout_chat_room_receive)
        pick(5, "Tell 3")
        assertEquals("select_se_tell_03", SettingUtil.getString2("sound_effect_chat_room_receive"))
        assertEquals("Tell 3", sounds.textOf(R.id.txt_sound_chat_room_receive))
        // Picking for one target leaves the others unchanged; the login bonus sound keeps its
        // default.
        assertEquals("Moogle 2", sounds.textOf(R.id.txt_sound_login_bonus))
        // The select-all row applies one pick to every target, so choosing None clears both rows.
        sounds.tap(R.id.layout_select_all)
        pick(0, "None")
        assertEquals("None", sounds.textOf(R.id.txt_sound_chat_room_receive))
        assertEquals("None", sounds.textOf(R.id.txt_sound_login_bonus))

        val vibrator = settings.findViewById<android.widget.CompoundButton>(R.id.switch_vibrator_config)
        assertTrue(vibrator.isChecked)
        vibrator.performClick()
        // Reading with a default of -1 shows that 0 was actually written, not just left absent.
        assertEquals(0, SettingUtil.getInt2(-1, "setting_vibrator"))
    }

    /** Turning a link preview off is confirmed; links then go to the system's chooser, previews otherwise. */
    @Test
    fun linkHandling() {
        installChooser()
        val settings = device.settings()
        val external = settings.findViewById<android.widget.CompoundButton>(R.id.switch_external_link)
        assertTrue(external.isChecked)
        external.performClick()
        repeat(5) { StartRunner.idle() }
        // Not before the confirmation.
        assertTrue(external.isChecked)
        confirmDialog()
        assertFalse(external.isChecked)
        // The default of true means this read can only be false if false was stored.
        assertFalse(SettingUtil.getBoolean2("external_link_setting", true))
        settings.openUrl("https://example.org/page")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).nextStartedActivity.action)
        // The official site's links still open in the preview, which opens the chooser when confirmed.
        settings.openUrl("https://www.portal.example/news")
        // A link to the official site opens the link loader's preview dialog instead of starting
        // an activity, so no intent is queued.
        assertTrue(settings.linkLoader.dialogHelper.isShowing)
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        // Turning it back on takes no confirmation.
        external.performClick()
        assertTrue(external.isChecked)
        assertTrue(SettingUtil.getBoolean2("external_link_setting", false))
    }

    /** Whether others see the character online, confirmed, kept by the server and shown. */
    @Test
    fun onlineStatusVisibility() {
        val settings = device.settings()
        val character = device.server.state().chosen!!
        assertEquals(settings.getString(R.string.online_status_set_off), settings.textOf(R.id.txt_online_status))
        settings.tap(R.id.selector_online_status)
        confirmDialog()
        // Confirming sets the value both on the server's character record and in the local
        // preferences.
        assertEquals(1, character.visibleOnlineStatus)
        assertEquals(1, SettingUtil.getInt2(-1, "visible_online_status"))
        assertEquals(settings.getString(R.string.online_status_set_on), settings.textOf(R.id.txt_online_status))
        // The dialog's other button hides it.
        settings.tap(R.id.selector_online_status)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sub).performClick()
        // The sub button's change goes through the server, so the run loop is idled until the
        // reply has updated the text.
        repeat(30) { StartRunner.idle() }
        assertEquals(0, character.visibleOnlineStatus)
        assertEquals(settings.getString(R.string.online_status_set_off), settings.textOf(R.id.txt_online_status))
    }

    /** The clock format and the Eorzea time's base, as Home's clock card then shows them. */
    @Test
    fun clockFormatAndBaseTime() {
        val home = device.home()
        // The clock card is added to Home first, so the new time settings have a card to show
        // them.
        home.editMenu { addFromSheet(HomeMenuType.CLOCK) }
        val settings = home.openSettings()
        val format = settings.findViewById<android.widget.CompoundButton>(R.id.switch_24_hour_format)
        assertTrue(format.isChecked)
        format.performClick()
        assertFalse(SettingUtil.getBoolean2("time_format_24_hour", true))
        assertEquals(settings.getString(R.string.quanefen_time_st_full), settings.textOf(R.id.txt_eorzea_time))
        settings.tap(R.id.selector_eorzea_time)
        pickOption(settings.getString(R.string.quanefen_time_lt_full))
        // Local time is confirmed first.
        assertEquals("st", SettingUtil.getEorzeaBaseTime())
        confirmDialog()
        assertEquals("lt", SettingUtil.getEorzeaBaseTime())
        assertEquals(settings.getString(R.string.quanefen_time_lt_full), settings.textOf(R.id.txt_eorzea_time))
        // Home's clock card (local time first) in the 12-hour format, with its AM/PM mark.
        repeat(15) { StartRunner.idle() }
        // The clock card is read as tile index 8 of Home.
        val card = device.tiles(home).getChildAt(8)
        val now = System.currentTimeMillis()
        // The card's time is accepted within a minute either side of now: at 3:59:59 it may show
        // 3:59 or 4:00. The "h:mm" pattern is 12-hour with no leading zero, which matches the
        // format switch turned off above.
        val times = listOf(now - 60_000, now, now + 60_000).map { SimpleDateFormat("h:mm", Locale.US).format(it) }
        assertTrue(card.text(R.id.txt_clock_time) in times)
        // The AM/PM mark is formatted with Locale.US, the same as the card's time.
        assertEquals(SimpleDateFormat("a", Locale.US).format(now), card.text(R.id.txt_clock_ampm))
    }

    /** The news push setting is sent to the server and shown; the OS's notification settings open for the app. */
    @Test
    fun notificationSettings() {
        val settings = device.settings()
        assertEquals(settings.getString(R.string.h224_setting_notification_off), settings.textOf(R.id.txt_news_notification))
        settings.tap(R.id.layout_news_notification)
        val launched = shadowOf(settings).nextStartedActivity
        val news = org.robolectric.Robolectric.buildActivity(NewsNotificationSettingActivity::class.java, launched).setup().get()
        // The news screen loads its current settings from the server, so the run loop is idled
        // before any tap.
        repeat(30) { StartRunner.idle() }
        news.tap(R.id.selector_language)
        pickOption(news.getString(R.string.h225_setting_language_german))
        news.findViewById<android.widget.CompoundButton>(R.id.switch_topics).performClick()
        news.findViewById<android.widget.CompoundButton>(R.id.switch_status).performClick()
        news.tap(R.id.btn_confirm, 30)
        assertEquals("de", device.server.state().newsLanguage)
        // German and the two switches are sent to the server; the switches arrive as categories 1
        // and 5.
        assertEquals(listOf(1, 5), device.server.state().newsCategories)
        assertTrue(news.isFinishing)
        // Settings reads the news screen's result before its row can change from off to on.
        shadowOf(settings).receiveResult(launched, shadowOf(news).resultCode, shadowOf(news).resultIntent)
        repeat(5) { StartRunner.idle() }
        assertEquals(settings.getString(R.string.h224_setting_notification_on), settings.textOf(R.id.txt_news_notification))

        settings.tap(R.id.layout_os_notification)
        val system = shadowOf(settings).nextStartedActivity
        // The OS row opens the system's notification settings for this app's package.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.action)
        assertEquals(settings.packageName, system.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
    }
}
