/*
 * Covers creating a schedule from the list's create button or from a detail's copy menu, the
 * refusal of a past date, and the reminder a new schedule gets. Each test fills the settings
 * screen, presses save and waits for the screen to finish, then looks up schedules on the server
 * stub by title. The reminder test goes further. It finds the AlarmManager alarm registered for
 * the new schedule and compares its trigger time with the owner's lead time from settings. It then
 * hands the alarm to AlarmReceiver directly and checks that the posted notification opens the
 * detail.
 */
package com.quanefen.sight.view

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationManager
import app.activity.SightDataCache
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.alarm.AlarmReceiver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.DialogInterface
import android.widget.EditText
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.ScheduleSteps.openDetail
import com.quanefen.sight.view.ScheduleSteps.row
import com.quanefen.sight.view.ScheduleSteps.scheduleList
import com.quanefen.sight.view.VentureSteps.waitFor
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.ScheduleArea
import java.util.Calendar

/** Creating a schedule, copying one, and the name and date the server refuses; its reminder. */
@RunWith(RobolectricTestRunner::class)
class ScheduleCreateTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /**
     * Returns every server schedule with the given title; the list is empty when none exists.
     */
    private fun titled(title: String) = ScheduleArea.schedules(device.server.state()).schedules.filter { it.title == title }

    /**
     * Taps the list's create button and returns the settings screen that opens.
     */
    private fun newSchedule(list: ScheduleListActivity): ScheduleSettingsActivity {
        list.findViewById<android.view.View>(R.id.btn_create).performClick()
        return VentureSteps.nextScreen<ScheduleSettingsActivity>(list).activity
    }

    @Test
    fun createdScheduleIsListed() {
        val home = device.home()
        val list = device.openTile(home, 7) as ScheduleListActivity
        val settings = newSchedule(list)
        // No name yet: nothing to save.
        assertFalse(settings.saveButton!!.isEnabled)
        settings.findViewById<EditText>(R.id.input_name).setText("Dungeon Run")
        settings.saveButton!!.performClick()
        waitFor { settings.isFinishing }
        // single() fails the test if saving stored no schedule or more than one.
        val created = titled("Dungeon Run").single()
        // The new schedule belongs to the chosen character.
        assertEquals(device.server.state().chosen.id, created.cid)
        // Its default start must lie after the current time.
        assertTrue(created.startTime > System.currentTimeMillis())
        // Back on Home, the tile lists it.
        val again = device.openTile(home, 7) as ScheduleListActivity
        // Polled until the row appears, since the reopened list fills after it shows.
        waitFor { row(again, "Dungeon Run") != null }
        assertNotNull(row(again, "Dungeon Run"))
    }

    @Test
    fun newScheduleRemindsBeforeItsStart() {
        val settings = newSchedule(device.scheduleList())
        settings.findViewById<EditText>(R.id.input_name).setText("Boss Fight")
        // A day after the screen's first start (the next full hour, past midnight late in the day),
        // so that the reminder before its start is still to come at any time of day.
        settings.findViewById<android.view.View>(R.id.view_date).performClick()
        waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
        // Clones the screen's calendar so adding a day leaves the settings' own start untouched.
        // For example, a start of the 10th at 23:00 becomes the 11th at 23:00, because the picker
        // changes only the date.
        val dayAfterStart = (settings.calendar.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(dayAfterStart.get(Calendar.YEAR), dayAfterStart.get(Calendar.MONTH), dayAfterStart.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Lets the picker's result reach the settings before saving.
        repeat(3) { com.quanefen.sight.StartRunner.idle() }
        settings.saveButton!!.performClick()
        waitFor { settings.isFinishing }
        val created = titled("Boss Fight").single()
        val app = RuntimeEnvironment.getApplication()
        // Picks the one alarm whose pending intent's action equals the schedule's sid; single()
        // fails if none or several match.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == created.sid }
        // The owner's lead time from Settings.
        val lead = SightDataCache.findRow(SettingUtil.getSettingIndex("alarm_setting_owner_schedule")).minutes
        // Converts minutes to milliseconds: a lead of 15 puts the trigger 900,000 ms before the
        // start.
        assertEquals(created.startTime - lead * 60_000L, alarm.triggerAtTime)
        // The time comes: the system hands the alarm to its receiver.
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        // The notification is matched by its channel and by a title equal to the schedule's name.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.channelId == "020_schedule_alarm" && it.extras.getCharSequence(Notification.EXTRA_TITLE) == "Boss Fight" }
        // The notification's content intent must open the detail for this schedule's sid.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ScheduleDetailActivity::class.java.name, open.component!!.className)
        assertEquals(created.sid, open.getStringExtra("SID"))
    }

    @Test
    fun copiedScheduleKeepsItsName() {
        val detail = openDetail(device.scheduleList(), "Map Hunt")
        // Copying opens the settings screen prefilled from this detail.
        detail.copyMenu!!.performClick()
        val settings = VentureSteps.nextScreen<ScheduleSettingsActivity>(detail).activity
        assertEquals("Map Hunt", settings.findViewById<EditText>(R.id.input_name).text.toString())
        settings.saveButton!!.performClick()
        waitFor { settings.isFinishing }
        // The original and its copy now share the name.
        assertEquals(2, titled("Map Hunt").size)
    }

    @Test
    fun pastDateIsRefused() {
        val settings = newSchedule(device.scheduleList())
        settings.findViewById<EditText>(R.id.input_name).setText("Too Late")
        settings.findViewById<android.view.View>(R.id.view_date).performClick()
        VentureSteps.waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Yesterday by the device clock, so the chosen date lies in the past.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(3) { com.quanefen.sight.StartRunner.idle() }
        // The date label starts with the picked day in yyyy/MM/dd, which shows the pick reached
        // the screen before saving.
        assertTrue(settings.dateText!!.text.startsWith(java.text.SimpleDateFormat("yyyy/MM/dd").format(yesterday.time)))
        settings.saveButton!!.performClick()
        // Saving must bring up a dialog instead of closing the screen, and no schedule may be
        // stored.
        VentureSteps.shownDialog()
        assertFalse(settings.isFinishing)
        assertTrue(titled("Too Late").isEmpty())
    }
}
