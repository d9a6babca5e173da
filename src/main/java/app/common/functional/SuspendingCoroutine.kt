/*
 * SuspendingCoroutine is a SuspendBlock that is also its own Continuation, holding a stored
 * argument, the continuation to resume and the last result. runBlock parks the caller's
 * continuation and suspends. resumeWith later drops that continuation and records the outcome, so
 * the result field only leaves noResult once something has resumed.
 */
package app.common.functional

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The result held until the block resumes: the coroutine is still suspended. */
private val noResult: kotlin.Result<Any?> = kotlin.Result.success(COROUTINE_SUSPENDED)

class SuspendingCoroutine<T, R>(
    val block: Function3<SuspendBlock<*, *>, Any?, Continuation<Any?>, Any?>,
    value: Any?
) : SuspendBlock<T, R>(), Continuation<R> {

    private var state = value

    @Suppress("UNCHECKED_CAST")
    private var continuation: Continuation<Any?>? = this as Continuation<Any?>

    private var result: kotlin.Result<Any?> = noResult

    // Stores the caller's continuation and argument, then suspends.
    override suspend fun runBlock(value: Unit) = suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
        @Suppress("UNCHECKED_CAST")
        this.continuation = cont as Continuation<Any?>
        this.state = value
        COROUTINE_SUSPENDED
    }

    // The empty context attaches no dispatcher or interceptor to this continuation.
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: kotlin.Result<R>) {
        // Clearing the stored continuation marks the run as finished, so only the recorded result
        // remains.
        this.continuation = null
        this.result = result
    }
}
