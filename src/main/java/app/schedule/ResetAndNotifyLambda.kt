/*
 * On completion, clears the owner's requesting flag and then reloads only when a reload was
 * requested.
 */
package app.schedule

import kotlin.jvm.internal.Lambda

class ResetAndNotifyLambda(
    private val owner: SchedulePresenter2,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        owner.requesting = false
        if (!owner.reloadRequested) return
        System.currentTimeMillis()
        owner.reload()
    }
}
