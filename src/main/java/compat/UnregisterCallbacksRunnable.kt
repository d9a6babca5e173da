package compat

import android.app.Application

/** Removes a lifecycle watcher once the relaunch it watched is over. */
class UnregisterCallbacksRunnable(
    private val application: Application,
    private val callbacks: Application.ActivityLifecycleCallbacks
) : Runnable {
    override fun run() {
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
