package network

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs fire-and-forget requests off the main thread. One failed request does not cancel the
 * others; each request handles its own outcome.
 */
class ApiRequestExecutor private constructor() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun execute(request: suspend () -> Unit): Job = scope.launch { request() }

    companion object {
        @Volatile
        private var instance: ApiRequestExecutor? = null

        @JvmStatic
        fun getInstance(): ApiRequestExecutor = instance ?: synchronized(this) {
            instance ?: ApiRequestExecutor().also { instance = it }
        }
    }
}
