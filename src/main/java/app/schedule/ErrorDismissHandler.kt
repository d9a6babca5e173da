/*
 * Any exception makes the owner reload, and the exception itself is not used.
 */
package app.schedule

class ErrorDismissHandler(val owner: AnalyticsTracker) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        owner.reload()
    }
}
