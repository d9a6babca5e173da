package unnamed

import kotlinx.coroutines.Job

/**
 * Completion callback whose [kind] picks the action; [target] must be the type that branch casts
 * to. Kind 10 ends the constraint watcher job once the worker's future is done.
 */
class TaggedCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            10 -> (target as Job).cancel(null)
        }
    }
}
