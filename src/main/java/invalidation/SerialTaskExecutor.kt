package invalidation

import androidx.fragment.app.s0_2
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs the tasks handed to it one after another on [executor], each after the previous one ended. */
class SerialTaskExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(command: Runnable) {
        synchronized(this) {
            // The wrapper runs the command, then starts the next queued task.
            tasks.offer(s0_2(4, command, this))
            if (active == null) scheduleNext()
        }
    }

    fun scheduleNext() {
        synchronized(this) {
            active = tasks.poll()
            active?.let { executor.execute(it) }
        }
    }
}
