/*
 * Suspending function object that fetches the retainer venture list through itemService for a
 * fixed venturesKey, returning the Retrofit Response so callers can check status and body.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import retrofit2.Response

internal class RetainerVentureListRequest(
  private val venturesKey: String,
) : suspend (Map<String, String>) -> Response<RetainerVentureListResponse> {

  override suspend fun invoke(args: Map<String, String>): Response<RetainerVentureListResponse> {
    return SightApplication.instance.itemService.getRetainerVentureList(args, venturesKey)
  }

}
