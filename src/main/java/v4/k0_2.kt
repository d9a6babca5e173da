package v4

import android.content.Context
import androidx.work.WorkManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Controller of the app's background work: the WorkManager plus [taskExecutor], the serial
 * executor its bookkeeping tasks run on.
 */
class k0_2 private constructor(@JvmField val workManager: WorkManager) {

    /** Runs tasks one at a time, off the calling thread. */
    class TaskExecutor {
        private val executor: Executor = Executors.newSingleThreadExecutor()

        fun execute(task: Runnable) = executor.execute(task)
    }

    @JvmField
    val taskExecutor = TaskExecutor()

    companion object {
        @Volatile
        private var instance: k0_2? = null

        /** The controller for the application of [context]. */
        @JvmStatic
        fun getInstance(context: Context): k0_2 =
            instance ?: synchronized(this) {
                instance ?: k0_2(WorkManager.getInstance(context.applicationContext)).also { instance = it }
            }
    }
}
