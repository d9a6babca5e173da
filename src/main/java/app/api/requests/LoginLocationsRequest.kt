package app.api.requests

import com.quanefen.sight.dto.response.LoginLocationResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

/**
 * Request class for getting search locations model
 */
class LoginLocationsRequest : suspend (Map<String, String>) -> Response<LoginLocationResponse> {
    /**
     * Execute the request to get locations
     */
    override suspend fun invoke(params: Map<String, String>): Response<LoginLocationResponse> {
        // The request has no constructor state, so the result depends only on the given params.
        return SightApplication.instance.loginService.getLocations(params)
    }
}
