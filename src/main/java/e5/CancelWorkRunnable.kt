package e5

import v4.WorkController

/**
 * Cancels the unique work named [name] on [controller]. [allowReschedule] asks for the remaining
 * work to be rescheduled afterwards, which WorkManager does on its own after a cancel.
 */
class CancelWorkRunnable(
    private val controller: WorkController,
    private val name: String,
    @Suppress("unused") private val allowReschedule: Boolean
) : Runnable {
    override fun run() {
        controller.workManager.cancelUniqueWork(name).result.get()
    }
}
