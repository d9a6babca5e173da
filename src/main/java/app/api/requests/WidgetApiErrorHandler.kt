/*
 * Runs the optional error action as an async task in the given scope and waits for it.
 */
package app.api.requests

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class WidgetApiErrorHandler(
    private val onError: (() -> Unit)?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.async {
            onError?.invoke()
        }.await()
    }
}
