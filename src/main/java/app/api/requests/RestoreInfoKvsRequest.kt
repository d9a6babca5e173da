/*
 * Suspending callable that calls widgetApiService.restoreInfoKvsData with args and the infoKey
 * fixed at construction.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

internal class RestoreInfoKvsRequest(
  private val infoKey: String,
) {

  suspend operator fun invoke(args: Map<String, String>): Any {
    return SightApplication.instance.widgetApiService.restoreInfoKvsData(args, infoKey)
  }

}
