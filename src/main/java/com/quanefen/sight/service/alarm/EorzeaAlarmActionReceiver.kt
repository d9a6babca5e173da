/*
 * Handles the stop, delete and stop-repeat actions sent for an Eorzea alarm. Each action uses the
 * companion steps: tear down the playback held in AlarmPlaybackState, cancel the notification, and
 * refresh whichever alarm or home screen is in front. Stop-repeat first disables the alarm through
 * AlarmScheduler.
 */
package com.quanefen.sight.service.alarm

import app.alarm.AlarmScheduler
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.HomeActivity
import app.alarm.AlarmPlayback as AlarmPlaybackState

class EorzeaAlarmActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        // A missing action ends handling, and any other action is ignored; unlike the other two,
        // delete leaves the notification alone.
        when (intent.action ?: return) {
            "EORZEA_ALARM_STOP" -> {
                stopAlarmPlayback(intent)
                cancelNotification(context, intent)
                dismissAlarmScreen()
            }
            "EORZEA_ALARM_DELETE" -> {
                stopAlarmPlayback(intent)
                dismissAlarmScreen()
            }
            "EORZEA_ALARM_STOP_REPEAT" -> {
                val alarmId = intent.getStringExtra("ALARM_ID").toString()
                AlarmScheduler.disableAlarm(alarmId)
                stopAlarmPlayback(intent)
                cancelNotification(context, intent)
                dismissAlarmScreen()
            }
        }
    }

    companion object {
        @JvmStatic
        fun stopAlarmPlayback(intent: Intent) {
            intent.getStringExtra("ALARM_ID")

            // The player is stopped only while playing, then released; each shared field is set to
            // null afterwards, so a second call finds nothing to do.
            AlarmPlaybackState.player?.apply {
                if (isPlaying) stop()
                release()
            }
            AlarmPlaybackState.player = null

            AlarmPlaybackState.wakeLock?.apply {
                if (isHeld) release()
            }
            AlarmPlaybackState.wakeLock = null

            // Removes the pending stop task so it no longer runs after this teardown.
            AlarmPlaybackState.handler?.removeCallbacks(AlarmPlaybackState.stopTask)
            AlarmPlaybackState.handler = null
        }

        @JvmStatic
        fun cancelNotification(context: Context?, intent: Intent?) {
            if (intent == null) return
            val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
            val alarmId = intent.getStringExtra("ALARM_ID")
            if (context == null) return
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The notification is matched by the ALARM_ID tag and the id together; a missing
            // NOTIFICATION_ID falls back to 0.
            manager.cancel(alarmId, notificationId)
        }

        @JvmStatic
        fun dismissAlarmScreen() {
            val activity = SightApplication.instance.activityTracker.currentActivity
            // Only a foreground alarm or home screen is refreshed; any other activity, or none, is
            // left as is.
            when (activity) {
                is EorzeaAlarmActivity -> {
                    val vm = activity.viewModel
                    vm.mode.setValue(0)
                    vm.refresh()
                }
                is HomeActivity -> {
                    activity.refreshHome()
                }
            }
        }
    }
}
