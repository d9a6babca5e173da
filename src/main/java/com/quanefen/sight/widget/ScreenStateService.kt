/*
 * Runs as a foreground service that keeps three widget providers registered for the user-present
 * broadcast while it lives. On API 26 and above, creation first makes sure the silent notification
 * channel exists, then registers the receivers. Destruction unregisters them and deletes the
 * channels through NotificationChannelUtil. Each start command with an intent builds a
 * low-priority silent notification on that channel and uses it to move the service to the
 * foreground.
 */
package com.quanefen.sight.widget

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import foreground.ForegroundNotifier
import notification.NotificationChannelUtil
import store.StoreReset

class ScreenStateService : Service() {
    val tomestoneWidget = TomestoneWidgetProvider()
    val scripWidget = ScripWidgetProvider()
    val satisfactionWidget = SatisfactionWidgetProvider()

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when no existing channel has this id, and
            // StoreReset.reset also runs only in that case.
            if (notificationManager.notificationChannels.none { it.id == "silent_channel_id" }) {
                val silentChannelName = ResourceUtil.ResourceHelper.formatString(
                    applicationContext, "silent_widget_service", null
                )
                StoreReset.reset()
                notificationManager.createNotificationChannel(
                    NotificationChannelUtil.createSilentChannel(silentChannelName)
                )
            }
        }

        // All three receivers share one filter, and each is unregistered in onDestroy in the same
        // order.
        val intentFilter = IntentFilter(Intent.ACTION_USER_PRESENT)
        registerReceiver(tomestoneWidget, intentFilter)
        registerReceiver(scripWidget, intentFilter)
        registerReceiver(satisfactionWidget, intentFilter)
    }

    override fun onDestroy() {
        unregisterReceiver(tomestoneWidget)
        unregisterReceiver(scripWidget)
        unregisterReceiver(satisfactionWidget)

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            NotificationChannelUtil.deleteChannels(notificationManager)
            super.onDestroy()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, posts nothing and keeps the sticky mode.
        intent ?: return START_STICKY

        val title = ResourceUtil.ResourceHelper.formatString(applicationContext, "pu061_message_title", null)
        val message = ResourceUtil.ResourceHelper.formatString(applicationContext, "pu0XX_message_silent", null)

        val builder = NotificationCompat.Builder(this, "silent_channel_id")
        builder.setSmallIcon(R.mipmap.ic)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setPriority(NotificationCompat.PRIORITY_LOW)
        // An empty vibration pattern and a null sound keep the notification silent below API 26,
        // where channel settings do not apply.
        builder.setVibrate(LongArray(0))
        builder.setSound(null)
        val notification = builder.build()

        // Below API 31 the service calls startForeground itself with id 1; from API 31 on, the
        // notification is passed to ForegroundNotifier instead.
        if (Build.VERSION.SDK_INT < 31) {
            startForeground(1, notification)
        } else {
            ForegroundNotifier.show(this, notification)
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
}
