package tasks

import android.os.Handler

/** A task whose step runs on its own [dispatcher] thread (k_2 kind 16 posts it there). */
interface TaskScheduler : Runnable {
    val dispatcher: Handler
}
