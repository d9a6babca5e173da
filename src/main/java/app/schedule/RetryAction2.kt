/*
 * Retry callback with no arguments that asks the owner to reload.
 */
package app.schedule

class RetryAction2(
    val owner: AnalyticsTracker,
) : () -> Unit {

    override fun invoke() {
        owner.reload()
    }
}
