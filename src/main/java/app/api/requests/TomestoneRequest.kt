/*
 * Suspending function object that fetches tomestone data from widgetApiService for a fixed
 * tomestoneKey, returning the Retrofit Response so callers can check status and body.
 */
package app.api.requests

import com.quanefen.sight.dto.response.TomestoneResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

internal class TomestoneRequest(private val tomestoneKey: String) : suspend (Map<String, String>) -> Response<TomestoneResponse> {

  override suspend fun invoke(args: Map<String, String>): Response<TomestoneResponse> {
    return SightApplication.instance.widgetApiService.getTomestone(args, tomestoneKey)
  }

}
