package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The silent channel that the widget service's foreground notification is posted on (API 26 and up). */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelUtil {

    const val SILENT_CHANNEL_ID = "silent_channel_id"

    /** A low-importance channel without sound or vibration. */
    @JvmStatic
    fun createSilentChannel(name: String): NotificationChannel =
        NotificationChannel(SILENT_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW).apply {
            setSound(null, null)
            enableVibration(false)
        }

    /** Removes the silent channel when the service stops. */
    @JvmStatic
    fun deleteChannels(manager: NotificationManager) {
        manager.deleteNotificationChannel(SILENT_CHANNEL_ID)
    }
}
