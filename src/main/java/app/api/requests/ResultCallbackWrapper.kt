/*
 * Wraps an optional callback. A non-null result has its badge counts saved first, and then any
 * callback receives the result, even when it is null.
 */
package app.api.requests

import app.db.tasks.NotificationBadgeStore
import app.model.NotificationSettings

class ResultCallbackWrapper(private val callback: ((NotificationSettings?) -> Unit)?) : Function1<NotificationSettings?, Unit> {

    override fun invoke(data: NotificationSettings?) {
        data?.let { notificationSettings ->
            NotificationBadgeStore.saveBadgeCounts(notificationSettings)
        }
        callback?.let { func ->
            func(data)
        }
    }

}
