/*
 * Clears the loading flag, then starts loading again only if a refresh was queued.
 */
package app.schedule

class DeferredRefreshTask(private val owner: SchedulePresenter2) : Function0<Unit> {
    override fun invoke() {
        owner.loading = false
        if (!owner.refreshQueued) return
        System.currentTimeMillis()
        owner.startLoading()
    }
}
