package listeners

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import com.google.common.util.concurrent.ListenableFuture

/**
 * Completion listener whose [kind] picks the action. Kind 2 runs when a delegate worker's future
 * finishes: a cancelled delegate stops the worker that wraps it.
 */
class TaggedListener(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val worker = first as ListenableWorker
                val delegate = second as ListenableFuture<*>
                if (delegate.isCancelled && !worker.isStopped) worker.stop(WorkInfo.STOP_REASON_CANCELLED_BY_APP)
            }
        }
    }
}
