package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Request class for getting search locations model
 */
class LoginLocationsRequest {
    /**
     * Execute the request to get locations
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        // The request has no constructor state, so the result depends only on the given params.
        return SightApplication.instance.loginService.getLocations(params)
    }
}
