package e5

import v4.k0_2

/**
 * Cancels the unique work named [name] on [controller]. [allowReschedule] asks for the remaining
 * work to be rescheduled afterwards, which WorkManager does on its own after a cancel.
 */
class c_2(
    private val controller: k0_2,
    private val name: String,
    @Suppress("unused") private val allowReschedule: Boolean
) : Runnable {
    override fun run() {
        controller.workManager.cancelUniqueWork(name).result.get()
    }
}
