package dc

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Coroutine dispatchers: [cpu] for CPU work, [io] for blocking I/O. */
object AppDispatchers {
    @JvmField
    val cpu: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
}
