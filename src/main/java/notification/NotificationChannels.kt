package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.service.SightFirebaseMessagingService

/** Sets up the app's notification channels (API 26 and up) on the given manager. */
object NotificationChannels {

    /** Creates each channel of SightFirebaseMessagingService.channelMap that does not exist yet. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannels(manager: NotificationManager) {
        val context = SightFirebaseMessagingService.getAppContext()
        for ((channelId, nameKey) in SightFirebaseMessagingService.channelMap) {
            if (manager.getNotificationChannel(channelId) != null) continue
            val name = ResourceUtil.formatString(context, nameKey, null).ifEmpty { channelId }
            manager.createNotificationChannel(
                NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }
}
