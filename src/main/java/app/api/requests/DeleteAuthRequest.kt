/*
 * When invoked, hands the request map to the login service's auth deletion call and returns its
 * bodiless Retrofit response.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication

class DeleteAuthRequest : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(data: Map<String, String>): Response<Void?> {
        return SightApplication.instance.loginService.deleteAuth(data)
    }
}
