package app.ui

import java.util.TimerTask

// Posts the fragment's pending runnable to its handler when the timer fires.
class DelayedPostTask(private val fragment: LodestoneNewsFragment) : TimerTask() {

    override fun run() {
        val adapter = fragment.pagerAdapter
        if (adapter != null) {
            // Moves the runnable off the timer thread. Nothing is posted while pagerAdapter is
            // null.
            fragment.mainHandler.post(adapter)
        }
    }
}
