/*
 * Closes the progress dialog, then lowers the schedule badge count once per key, only if that
 * key's badge ID is still stored.
 */
package app.schedule

import app.db.tasks.NotificationBadgeStore

class ScheduleClearAction(
    val presenter: SchedulePresenter2,
    val scheduleClearKey: String
) : () -> Unit {
    override fun invoke() {
        presenter.view.dismissProgressDialog()
        val exist = NotificationBadgeStore.hasBadgeId("schedule", scheduleClearKey)
        if (!exist) {
            return
        }
        NotificationBadgeStore.decrementBadgeCount("schedule")
        NotificationBadgeStore.removeBadgeId("schedule", scheduleClearKey)
    }
}
