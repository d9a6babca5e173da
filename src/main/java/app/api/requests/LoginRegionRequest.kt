/*
 * Asks the login service for the region, passing the given header map through.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class LoginRegionRequest {
    suspend operator fun invoke(header: Map<*, *>): Any? {
        return SightApplication.instance.loginService
            .getRegion(header)
    }
}
