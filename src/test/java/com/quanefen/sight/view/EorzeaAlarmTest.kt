package com.quanefen.sight.view

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import app.alarm.AlarmPlayback
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Eorzea alarms, from Home's alarm card. */
@RunWith(RobolectricTestRunner::class)
class EorzeaAlarmTest {
    @get:Rule
    val device = DeviceRule()

    /** An alarm set from Home's card is listed (switched off and on), shown on the card, rings and is stopped. */
    @Test
    fun alarmSetFromHomeCardRingsAndStops() {
        AlarmSteps.device()
        // The time server can't be reached: Home's clock sample fails.
        device.server.sntp().stop()
        val home = AlarmSteps.homeWithAlarmCard(device)
        val card = AlarmSteps.alarmCard(device, home)
        assertEquals("0", card.findViewById<TextView>(R.id.txt_alarm_count).text.toString())
        card.performClick()
        val list = AlarmSteps.next<EorzeaAlarmActivity>()
        val listViews = list.binding!!
        assertEquals("0/30", listViews.alarmCount.text.toString())
        assertEquals(View.VISIBLE, listViews.warning.visibility)
        // With no alarm yet, the first one can be added.
        assertTrue(listViews.addButton.isEnabled)

        listViews.addButton.performClick()
        val setting = AlarmSteps.next<EorzeaAlarmSettingActivity>()
        val views = setting.binding!!
        // The time server's clock sample failed: alarms in server or Eorzea time may be off.
        assertEquals(View.VISIBLE, views.serverTimeWarningLayout.visibility)
        assertEquals(setting.getString(R.string.warning_alarm_sntp_error), views.serverTimeWarningText.text.toString())
        // A one-shot alarm in local time, soon.
        val ring = AlarmSteps.pickTimeSoon(setting)
        val time = String.format("%d:%02d", ring[Calendar.HOUR_OF_DAY], ring[Calendar.MINUTE])
        assertEquals(time, views.alarmTimeText.text.toString())
        views.descriptionInput.findViewById<EditText>(R.id.txt_input).setText("Gather")
        views.saveButton.performClick()
        assertTrue(setting.isFinishing)
        AlarmSteps.returnTo(setting, list)

        assertEquals("1/30", listViews.alarmCount.text.toString())
        val row = listViews.alarmList.getChildAt(0)
        assertEquals("Gather", row.findViewById<TextView>(R.id.txt_alarm_name).text.toString())
        assertEquals(time, row.findViewById<TextView>(R.id.txt_alarm_time).text.toString())
        assertTrue(row.findViewById<Switch>(R.id.switch_alarm).isChecked)
        // Off, it is no longer set; on again, it is.
        val alarms = shadowOf(list.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)
        row.findViewById<Switch>(R.id.switch_alarm).performClick()
        AlarmSteps.idle(10)
        assertEquals(0, alarms.scheduledAlarms.size)
        listViews.alarmList.getChildAt(0).findViewById<Switch>(R.id.switch_alarm).performClick()
        AlarmSteps.idle(10)
        assertEquals(1, alarms.scheduledAlarms.size)

        // Home's card shows the next alarm.
        AlarmSteps.backHome(list)
        assertEquals("Gather", card.findViewById<TextView>(R.id.txt_alarm_title).text.toString())
        assertEquals("1", card.findViewById<TextView>(R.id.txt_alarm_count).text.toString())

        // Its time comes: it sounds, with the device kept awake, its notification and its screen.
        AlarmSteps.ring()
        val player = AlarmPlayback.player!!
        val wakeLock = AlarmPlayback.wakeLock!!
        assertTrue(player.isPlaying)
        assertTrue(wakeLock.isHeld)
        val notifications = home.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(notifications).allNotifications.size)
        // A one-shot alarm is switched off once it rang: the card has no next alarm.
        assertEquals("", AlarmSteps.alarmCard(device, home).findViewById<TextView>(R.id.txt_alarm_title).text.toString())
        val screen = AlarmSteps.next<EorzeaAlarmNotificationActivity>()
        assertEquals("Gather", screen.findViewById<TextView>(R.id.txt_body).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_repeat_stop).visibility)

        screen.findViewById<View>(R.id.btn_stop).performClick()
        assertNull(AlarmPlayback.player)
        assertFalse(wakeLock.isHeld)
        assertEquals(0, shadowOf(notifications).allNotifications.size)
        assertTrue(screen.isFinishing)
    }
}
