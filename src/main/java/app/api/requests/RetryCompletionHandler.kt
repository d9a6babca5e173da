package app.api.requests

import app.model.CharacterInfo

internal class RetryCompletionHandler(
  private val retryState: BaseApiProvider.ApiRequestData<Any>,
  private val provider: BaseApiProvider,
) : (CharacterInfo) -> Unit {

  /**
   * The character info is ignored; this only resubmits the stored request.
   */
  override fun invoke(info: CharacterInfo) {
    provider.request(retryState)
  }

}
