package scheduling

import java.util.concurrent.ScheduledFuture

/**
 * A callback waiting to run and the handle of its scheduled run. Dropping the holder cancels a
 * run that has neither started nor been cancelled yet, and forgets the callback.
 */
class PendingTaskHolder {

    /** State of one scheduled run. */
    class ScheduledTask {
        @Volatile var cancelled: Boolean = false
        @Volatile var started: Boolean = false
    }

    /** The scheduled run and the future that will start it. */
    class ScheduledHandle(val task: ScheduledTask, private val future: ScheduledFuture<*>?) {
        fun cancel() {
            task.cancelled = true
            future?.cancel(false)
        }
    }

    var scheduledHandle: ScheduledHandle? = null
    var pendingCallback: Runnable? = null
}
