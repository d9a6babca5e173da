/*
 * Callback that ignores its argument and resubmits the stored request data to the same provider.
 */
package app.api.requests

import app.model.CharacterInfo

internal class RetryCompletionHandler(
  private val retryState: BaseApiProvider.ApiRequestData<*>,
  private val provider: BaseApiProvider,
) : (Any?) -> Unit {

  override fun invoke(info: Any?) {
    provider.request(retryState)
  }

}
