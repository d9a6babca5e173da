package com.quanefen.sight.service.alarm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.alarm.AlarmScheduler
import app.alarm.ScheduleNotifications
import app.data.AppContainer
import app.schedule.ScheduleNotificationData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream

/**
 * Fires the alarms set with the AlarmManager: type "schedule" (action = session id) posts the
 * schedule reminder; type "eorzea_alarm" (action = alarm id) posts the Eorzea alarm with its stop
 * actions and moves repeating alarms to their next time.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.type) {
            "schedule" -> onScheduleAlarm(context, intent)
            "eorzea_alarm" -> onEorzeaAlarm(context, intent)
        }
    }

    private fun onScheduleAlarm(context: Context, intent: Intent) {
        val sid = intent.getStringExtra("SID") ?: intent.action ?: return
        val bytes = intent.getByteArrayExtra("NOTIFICATION_DATA") ?: return
        val data = try {
            ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as ScheduleNotificationData }
        } catch (e: Exception) {
            return
        }
        val activity = SightApplication.instance.activityTracker?.currentActivity
        ScheduleNotifications.postScheduleNotification(context, sid, data, activity)
    }

    private fun onEorzeaAlarm(context: Context, intent: Intent) {
        val aid = intent.getStringExtra("ALARM_ID") ?: intent.action ?: return
        val cid = SightApplication.instance.sessionId ?: return
        val dao = AppContainer.appComponent.container().appContainer().retainerTaskDao()
        val alarm = dao.getEntriesByCid(cid).firstOrNull { it.aid == aid } ?: return
        if (!alarm.active) return

        val channelId = SightFirebaseMessagingService.CHANNEL_EORZEA_ALARM
        SightFirebaseMessagingService.AnalyticsTracker.prepareChannel(channelId)
        val notificationId = aid.hashCode()

        val open = Intent(context, EorzeaAlarmActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("ALARM_ID", aid)
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.ic)
            .setContentTitle(context.getString(R.string.LANG_appname_full))
            .setContentText(alarm.description)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, notificationId, open, PendingIntent.FLAG_IMMUTABLE))
            .addAction(0, ResourceUtil.formatString(context, "eorzea_alarm_stop", null),
                actionIntent(context, "EORZEA_ALARM_STOP", aid, notificationId))
        if (alarm.repeat) {
            builder.addAction(0, ResourceUtil.formatString(context, "eorzea_alarm_stop_repeat", null),
                actionIntent(context, "EORZEA_ALARM_STOP_REPEAT", aid, notificationId))
        }
        val soundId = ResourceUtil.ResourceHelper.getResourceId("raw", alarm.sound)
        if (soundId != -1) {
            builder.setSound(Uri.parse("android.resource://${context.packageName}/$soundId"))
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(aid, notificationId, builder.build())

        // Repeating alarms move to their next time; one-shot alarms are switched off.
        AlarmScheduler().refreshAlarms(0)
    }

    private fun actionIntent(context: Context, action: String, aid: String, notificationId: Int): PendingIntent {
        val intent = Intent(context, EorzeaAlarmActionReceiver::class.java).apply {
            this.action = action
            putExtra("ALARM_ID", aid)
            putExtra("NOTIFICATION_ID", notificationId)
        }
        return PendingIntent.getBroadcast(
            context, (aid + action).hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
