package app.message

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Runs one background task in the manner of an AsyncTask: onPreExecute on the calling thread,
 * doInBackground on a background thread, then onPostExecute with its result on the main thread.
 * A cancelled task never calls onPostExecute.
 */
class Observer<T>(callback: AsyncTaskCallback<in T>) {

    /**
     * The steps of a task. Each step has several names in the callers; a callback overrides
     * one of them and the others lead to it.
     */
    interface AsyncTaskCallback<T> {
        fun onPreExecute() = onStart()

        fun onStart() {}

        fun doInBackground(): T? = buildQuery()

        fun buildQuery(): T? = load()

        fun load(): T? = null

        fun onPostExecute(result: T) = onResult(result)

        fun onResult(result: T) = onSuccess(result)

        fun onSuccess(result: T) {
            if (result != null) onProgressUpdate(result)
        }

        fun onProgressUpdate(value: T & Any) {}

        /** Runs after onPostExecute. */
        fun onFinished() {}
    }

    /** The scope the task runs in; cancelling its context stops the task. */
    class Scope(@JvmField val context: CoroutineContext) : CoroutineScope {
        override val coroutineContext: CoroutineContext get() = context
    }

    /** The running task. */
    class TaskJob internal constructor(private val job: Job) {
        val isActive: Boolean get() = job.isActive
        val isCompleted: Boolean get() = job.isCompleted

        fun cancel(cause: CancellationException?) = job.cancel(cause)
    }

    @Suppress("UNCHECKED_CAST")
    private val callback = callback as AsyncTaskCallback<Any?>

    @JvmField
    val scope = Scope(SupervisorJob() + Dispatchers.Main)

    /** Null until the task is started. */
    @JvmField
    var job: TaskJob? = null

    fun execute(): Observer<T> {
        callback.onPreExecute()
        job = TaskJob(scope.launch {
            val result = withContext(Dispatchers.IO) { callback.doInBackground() }
            callback.onPostExecute(result)
            callback.onFinished()
        })
        return this
    }

    fun start(): Observer<T> = execute()

    fun cancel() {
        job?.cancel(null)
    }
}
