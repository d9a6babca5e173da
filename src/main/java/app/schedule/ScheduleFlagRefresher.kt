/*
 * Hides the loading indicator. Then, if the key is among the schedule badge ids, it lowers the
 * schedule badge count and removes the key.
 */
package app.schedule

import app.db.tasks.NotificationBadgeStore

class ScheduleFlagRefresher(
    private val presenter: app.schedule.SchedulePresenter,
    private val key: String,
) : Function0<Unit> {
    override fun invoke() {
        presenter.detailView.hideLoading()
        if (NotificationBadgeStore.hasBadgeId("schedule", key)) {
            NotificationBadgeStore.decrementBadgeCount("schedule")
            NotificationBadgeStore.removeBadgeId("schedule", key)
        }
    }
}
