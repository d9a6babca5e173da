/*
 * Bridges an OutcomeReceiver callback to a coroutine Continuation. The first onResult or onError
 * resumes it with success or failure, and the inherited AtomicBoolean makes any later callback
 * return without resuming.
 */
package sdk.compat

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

class ContinuationOutcomeReceiver<R, E: Throwable>(
    val continuation: Continuation<R>): OutcomeReceiver<R, E>, AtomicBoolean(false) {
    override fun onError(error: E) {
        if (!compareAndSet(false, true)) return
        continuation.resumeWith(Result.failure(error))
    }

    override fun onResult(result: R) {
        if (!compareAndSet(false, true)) return
        continuation.resumeWith(Result.success(result))
    }

    override fun toString(): String {
        return "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
    }
}
