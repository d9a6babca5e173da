/*
 * Handles AlarmManager broadcasts by intent type and ignores any other type. The schedule path
 * reads a serialized ScheduleNotificationData from the intent and passes it to
 * ScheduleNotifications. The Eorzea path first looks the alarm up among the current session's
 * entries. It then posts a high-priority notification with stop actions and a full-screen intent,
 * starts the sound, saves the alarm, refreshes the scheduler and opens
 * EorzeaAlarmNotificationActivity. AlarmPlayback holds the ringing alarm's wake lock, player, stop
 * task and handler, and ring replaces them only after EorzeaAlarmActionReceiver.stopAlarmPlayback
 * has run.
 */
package com.quanefen.sight.service.alarm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import app.activity.SightDataCache
import app.alarm.AlarmPlayback
import app.alarm.AlarmScheduler
import app.alarm.TimeFormatter
import app.alarm.ScheduleNotifications
import app.data.AppContainer
import app.schedule.ScheduleNotificationData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.quanefen.sight.view.EorzeaAlarmNotificationActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import util001.framework.init.BA
import widget.AlarmSoundViewModel

/**
 * Fires the alarms set with the AlarmManager: type "schedule" (action = session id) posts the
 * schedule reminder; type "eorzea_alarm" (action = alarm id) rings the Eorzea alarm (its sound,
 * its notification with the stop actions and its screen) and moves repeating alarms to their next
 * time.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.type) {
            "schedule" -> onScheduleAlarm(context, intent)
            "eorzea_alarm" -> onEorzeaAlarm(context, intent)
        }
    }

    private fun onScheduleAlarm(context: Context, intent: Intent) {
        // The id comes from the SID extra, or else from the intent action. With neither, or
        // without the NOTIFICATION_DATA bytes, the alarm is dropped.
        val sid = intent.getStringExtra("SID") ?: intent.action ?: return
        val bytes = intent.getByteArrayExtra("NOTIFICATION_DATA") ?: return
        val data = try {
            // This is Java deserialization. Corrupt bytes or an object of another class throw, and
            // the alarm then ends without a notification.
            ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as ScheduleNotificationData }
        } catch (e: Exception) {
            return
        }
        val activity = SightApplication.instance.activityTracker?.currentActivity
        ScheduleNotifications.postScheduleNotification(context, sid, data, activity)
    }

    private fun onEorzeaAlarm(context: Context, intent: Intent) {
        val aid = intent.getStringExtra("ALARM_ID") ?: intent.action ?: return
        // Without a session id there is no character to look alarms up for, so nothing rings.
        val cid = SightApplication.instance.sessionId ?: return
        val dao = AppContainer.appComponent.container().appContainer().retainerTaskDao()
        // Only the current character's entries are searched. An alarm that is not among them is
        // not found, and nothing happens.
        val alarm = dao.getEntriesByCid(cid).firstOrNull { it.aid == aid } ?: return
        if (!alarm.active) return

        val channelId = SightFirebaseMessagingService.CHANNEL_EORZEA_ALARM
        SightFirebaseMessagingService.AnalyticsTracker.prepareChannel(channelId)
        // The id is derived from the alarm id. So a later ring of the same alarm reuses this
        // notification id and request code, and replaces the earlier notification and screen
        // intent.
        val notificationId = aid.hashCode()
        // A sound name the view model does not know gives null, and the alarm then rings silently.
        val sound = AlarmSoundViewModel().findSoundByName(alarm.sound)?.resource
        val title = ResourceUtil.formatString(context, "quanefen_time_" + alarm.baseTime, null) + " " +
            TimeFormatter.formatTimeWithAmPm(context, alarm.getAdjustedHours(), alarm.mins)
        val category = SightDataCache.getSightList().orEmpty().firstOrNull { it.id == alarm.category }

        // The alarm's own screen: stop and, for a repeating alarm, stop repeating.
        val screen = Intent(context, EorzeaAlarmNotificationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(BA.extraSourceKey, aid)
            putExtra(BA.extraTitle, title)
            putExtra(BA.extraBody, alarm.description)
            // With no category, or when the icon attribute lookup returns -1, the extra is 0.
            putExtra(BA.extraIconRes, category?.let { ResourceUtil.ResourceHelper.getAttrId(context, it.iconName) }?.takeIf { it != -1 } ?: 0)
            putExtra(BA.extraRepeat, alarm.repeat)
            putExtra("ALARM_ID", aid)
            putExtra("NOTIFICATION_ID", notificationId)
        }
        // FLAG_UPDATE_CURRENT makes a PendingIntent already held under this request code take the
        // new extras.
        val open = PendingIntent.getActivity(context, notificationId, screen, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.ic)
            .setContentTitle(title)
            .setContentText(alarm.description)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setContentIntent(open)
            .setFullScreenIntent(open, true)
            .addAction(0, ResourceUtil.formatString(context, "eorzea_alarm_stop", null),
                actionIntent(context, "EORZEA_ALARM_STOP", aid, notificationId))
        // The stop-repeat action is offered only for repeating alarms, matching the extraRepeat
        // flag the screen receives.
        if (alarm.repeat) {
            builder.addAction(0, ResourceUtil.formatString(context, "eorzea_alarm_stop_repeat", null),
                actionIntent(context, "EORZEA_ALARM_STOP_REPEAT", aid, notificationId))
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(aid, notificationId, builder.build())
        ring(context, intent, sound)

        // The alarm has rung: a repeating one moves to its next time, a one-shot one is switched
        // off; the alarm list or Home in front shows the change.
        alarm.reserveTime = 0L
        dao.saveEntries(alarm)
        AlarmScheduler().refreshAlarms(60)
        // An alarm screen that is already shown is dismissed before the new one starts with this
        // alarm's extras.
        EorzeaAlarmActionReceiver.dismissAlarmScreen()
        context.startActivity(screen)
    }

    /**
     * Plays the alarm's sound in a loop with the device kept awake, until it is stopped or
     * [RING_MILLIS] have passed; an alarm still ringing is stopped first.
     */
    private fun ring(context: Context, intent: Intent, sound: Int?) {
        // Stopping first leaves at most one player and one pending stop task in AlarmPlayback.
        EorzeaAlarmActionReceiver.stopAlarmPlayback(intent)
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The timed acquire releases the wake lock after RING_MILLIS (60000 ms) even if nothing
        // stops the alarm.
        AlarmPlayback.wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sight:eorzea_alarm")
            .apply { acquire(RING_MILLIS) }
        if (sound != null) {
            val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            // create returns null when the resource cannot be prepared. The alarm then keeps only
            // the wake lock and the stop timer.
            AlarmPlayback.player = MediaPlayer.create(context, sound, attributes, AudioManager.AUDIO_SESSION_ID_GENERATE)
                ?.apply {
                    isLooping = true
                    start()
                }
        }
        // The same stop routine runs after RING_MILLIS on the main looper. The runnable and its
        // handler are stored in AlarmPlayback so they can be reached later.
        val stop = Runnable { EorzeaAlarmActionReceiver.stopAlarmPlayback(intent) }
        AlarmPlayback.stopTask = stop
        AlarmPlayback.handler = Handler(Looper.getMainLooper()).apply { postDelayed(stop, RING_MILLIS) }
    }

    private fun actionIntent(context: Context, action: String, aid: String, notificationId: Int): PendingIntent {
        val intent = Intent(context, EorzeaAlarmActionReceiver::class.java).apply {
            this.action = action
            putExtra("ALARM_ID", aid)
            putExtra("NOTIFICATION_ID", notificationId)
        }
        // The request code mixes the alarm id and the action. This gives stop and stop-repeat
        // separate PendingIntents, so one does not overwrite the other under FLAG_UPDATE_CURRENT.
        return PendingIntent.getBroadcast(
            context, (aid + action).hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        /** How long an alarm rings when nobody stops it (ms). */
        const val RING_MILLIS = 60_000L
    }
}
