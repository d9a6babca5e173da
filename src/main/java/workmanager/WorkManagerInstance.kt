package workmanager

import android.content.Context
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** The process's WorkManager with the parts a constraint-tracking worker needs. */
class WorkManagerInstance private constructor(impl: WorkManagerImpl) {

    val database: Database = Database(impl.workDatabase)

    val trackers: Trackers = impl.trackers

    val workTaskExecutor: TaskExecutorHolder = TaskExecutorHolder(impl.workTaskExecutor)

    /** The work database. */
    class Database(private val database: WorkDatabase) {
        fun specDao(): SpecDao = SpecDao(database.workSpecDao())
    }

    /** Work spec lookups. */
    class SpecDao(private val dao: WorkSpecDao) {
        /** The spec with this id, or null when there is none. */
        fun getSpec(id: String): WorkSpec? = dao.getWorkSpec(id)
    }

    /** The task executor, with its serial executor also as a coroutine dispatcher. */
    class TaskExecutorHolder(val executor: TaskExecutor) {
        val taskCoroutineDispatcher: CoroutineDispatcher = executor.serialTaskExecutor.asCoroutineDispatcher()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WorkManagerInstance =
            WorkManagerInstance(WorkManagerImpl.getInstance(context))
    }
}
