/*
 * Ends a request with a timeout failure: it hides loading, shows the preset error unless that is
 * disabled, and reports a TimeoutException to onFailure. It then resets the provider's retry count
 * and calls onCompleted.
 */
package app.api.requests

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.util.concurrent.TimeoutException

internal class RetrySameRequestIdCoroutine(
  private val retryState: BaseApiProvider.ApiRequestData<*>,
  private val provider: BaseApiProvider,
) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    provider.hideLoading()
    if (!retryState.disablePresetErrorDialog) {
      provider.handleFailure(retryState, TimeoutException())
    }
    // Awaiting here makes onFailure finish before retryCount resets and onCompleted runs.
    scope.async { retryState.onFailure?.invoke(TimeoutException()) }.await()
    provider.retryCount = 0
    retryState.onCompleted?.invoke()
  }

}
