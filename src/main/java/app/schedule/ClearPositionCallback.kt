/*
 * Callback that ignores its argument and clears the stored position from the tracker's events.
 */
package app.schedule

class ClearPositionCallback(
    private val tracker: AnalyticsTracker,
    private val position: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        tracker.getEvents().clearPosition(position)
    }
}
