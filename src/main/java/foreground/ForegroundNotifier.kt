package foreground

import android.app.Notification
import android.app.Service

/** Puts a service in the foreground with its notification (the path taken from API 31 on). */
object ForegroundNotifier {

    @JvmStatic
    fun show(service: Service, notification: Notification) {
        service.startForeground(1, notification)
    }
}
