package presenter

import app.db.tasks.NotificationBadgeStore
import com.google.gson.JsonObject

/**
 * Records the schedule badges the server lists ("ids": the schedules not yet seen), so opening
 * one of them can take its badge off.
 */
object BadgeSuccessHandler : (JsonObject?) -> Unit {
    override fun invoke(result: JsonObject?) {
        val ids = result?.getAsJsonArray("ids") ?: return
        for (id in ids) {
            if (!NotificationBadgeStore.hasBadgeId("schedule", id.asString)) {
                NotificationBadgeStore.addBadgeId("schedule", id.asString)
            }
        }
    }
}
