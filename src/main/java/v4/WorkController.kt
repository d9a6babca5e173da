package v4

import android.content.Context
import androidx.work.WorkManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Controller of the app's background work: the WorkManager plus [taskExecutor], the serial
 * executor its bookkeeping tasks run on.
 */
class WorkController private constructor(@JvmField val workManager: WorkManager) {

    /** Runs tasks one at a time, off the calling thread. */
    class TaskExecutor {
        private val executor: Executor = Executors.newSingleThreadExecutor()

        fun execute(task: Runnable) = executor.execute(task)
    }

    @JvmField
    val taskExecutor = TaskExecutor()

    companion object {
        @Volatile
        private var instance: WorkController? = null

        /** The controller for the application of [context]. */
        @JvmStatic
        fun getInstance(context: Context): WorkController =
            instance ?: synchronized(this) {
                instance ?: WorkController(WorkManager.getInstance(context.applicationContext)).also { instance = it }
            }
    }
}
