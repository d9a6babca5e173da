/*
 * Suspend function that fetches scrip data from the widget API service for the stored character
 * token, using the caller's header map.
 */
package app.api.requests

import com.quanefen.sight.dto.response.ScripResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class ScripRequest(
    private val characterToken: String
) : suspend (Map<String, String>) -> Response<ScripResponse> {
    override suspend fun invoke(header: Map<String, String>): Response<ScripResponse> {
        return SightApplication.instance.widgetApiService
            .getScrip(header, characterToken)
    }
}
