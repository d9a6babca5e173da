package compat

/** Hands the token of the activity being relaunched to its lifecycle watcher. */
class PostTokenRunnable(
    private val callbacks: RecreateReflection.LifecycleCheckCallbacks,
    private val token: Any
) : Runnable {
    override fun run() {
        callbacks.currentlyRecreatingToken = token
    }
}
