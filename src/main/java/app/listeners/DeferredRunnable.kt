package app.listeners

import com.google.firebase.firestore.local.LocalStore

/**
 * Type 0 sets [progress] on the splash progress bar; any other type hands it to [LocalStore].
 */
class DeferredRunnable(val progress: Int, val type: Int, val target: Any): Runnable {

    override fun run() {
        when(type) {
            // If the progress bar is absent, the update is skipped.
            0 -> (target as SplashActivity2).run { updateProgressBar?.let { it.progress = progress } }
            else -> LocalStore.i(target as LocalStore, progress)
        }
    }
}
