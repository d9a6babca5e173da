/*
 * Requests the app version from the application's version service, always with the fixed "eu"
 * argument.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class AppVersionRequest {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.appVersionService.getAppVersion(headers, "eu")
}
