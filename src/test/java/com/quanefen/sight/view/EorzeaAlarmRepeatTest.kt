/*
 * Follows one repeating alarm from the settings screen through its first ring, ending when it is
 * stopped from its notification. The sound picked on the selection screen is carried back to the
 * settings screen. The Eorzea-time ring is then scheduled, played and rescheduled, and the
 * notification's second action clears the player, the notification, the scheduled alarm and Home's
 * card together. Every step reuses views captured earlier, so the screens must be visited in this
 * order.
 */
package com.quanefen.sight.view

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SoundEffectAdapter
import app.alarm.AlarmPlayback
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An alarm's sound and a repeating alarm. */
@RunWith(RobolectricTestRunner::class)
class EorzeaAlarmRepeatTest {
    @get:Rule
    val device = DeviceRule()

    /** The sound is picked (it plays), and a repeating alarm rings each Eorzean day until stopped repeating from its notification. */
    @Test
    fun soundIsPickedAndRepeatingAlarmStopsRepeating() {
        val list = AlarmSteps.alarmList(device)
        val home = AlarmSteps.home
        list.binding!!.addButton.performClick()
        val setting = AlarmSteps.next<EorzeaAlarmSettingActivity>()
        val views = setting.binding!!
        // The clock sample is good: no warning.
        assertEquals(View.GONE, views.serverTimeWarningLayout.visibility)
        assertEquals(setting.getString(R.string.select_alarm_se00), views.soundNameText.text.toString())

        views.soundSelector.performClick()
        val select = AlarmSteps.next<EorzeaAlarmSoundSelectActivity>()
        val sounds = select.findViewById<RecyclerView>(R.id.recycler_sound_list)
        // The selection screen offers 16 sounds. Position 3 is the one that later shows as the
        // se03 name, while the default shown beforehand is se00.
        assertEquals(16, sounds.adapter!!.itemCount)
        val row = sounds.findViewHolderForAdapterPosition(3) as SoundEffectAdapter.SoundViewHolder
        row.playButton.performClick()
        AlarmSteps.idle(5)
        // Playing only previews the sound: the screen stays open until the row itself is tapped.
        assertTrue(row.player!!.isPlaying)
        row.itemView.performClick()
        // Tapping the row, rather than its play button, picks the sound and finishes the selection
        // screen.
        assertTrue(select.isFinishing)
        AlarmSteps.returnTo(select, setting)
        assertEquals(setting.getString(R.string.select_alarm_se03), views.soundNameText.text.toString())

        // In Eorzea time (its day passes in 70 minutes), a few seconds from now, repeating.
        views.baseTimeEtText.performClick()
        // The time must be a few seconds ahead in Eorzea time, so that AlarmSteps.ring can fire it
        // on time.
        val (hour, minute) = AlarmSteps.eorzeaTimeSoon()
        AlarmSteps.pickTime(setting, hour, minute)
        views.repeatSwitch.performClick()
        views.saveButton.performClick()
        AlarmSteps.returnTo(setting, list)
        assertEquals(View.VISIBLE, list.binding!!.alarmList.getChildAt(0).findViewById<View>(R.id.icon_alarm_repeat).visibility)
        AlarmSteps.backHome(list)

        // Leaving the list first means the ring is observed from Home, whose notification manager
        // and alarm manager are read below.
        AlarmSteps.ring(onTime = true)
        assertTrue(AlarmPlayback.player!!.isPlaying)
        val notifications = home.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(notifications).allNotifications.single()
        // It rings again the next Eorzean day.
        val alarms = shadowOf(home.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)
        // Since an Eorzean day passes in 70 minutes, the next ring lands about 70 minutes out.
        // More than 50 minutes proves the alarm was rescheduled for the next day, not left at the
        // ring that just fired.
        assertTrue(alarms.scheduledAlarms[0].triggerAtMs > System.currentTimeMillis() + 50 * 60_000L)
        // The notification carries a second action for a repeating alarm, which is the
        // stop-repeating action used below.
        assertEquals(2, notification.actions.size)

        // Stop repeating, from the notification.
        notification.actions[1].actionIntent.send()
        AlarmSteps.idle(5)
        // Stopping repeats also ends playback, so the player is cleared, not just paused.
        assertNull(AlarmPlayback.player)
        assertEquals(0, shadowOf(notifications).allNotifications.size)
        assertEquals(0, alarms.scheduledAlarms.size)
        // With nothing scheduled any more, Home's card has no next alarm to title.
        assertEquals("", AlarmSteps.alarmCard(device, home).findViewById<TextView>(R.id.txt_alarm_title).text.toString())
    }
}
