/*
 * Binds a token and character id into a suspend function value that posts the chosen character to
 * the login service. Its response type is the LoginRegionResponse that LoginRegionCallback
 * consumes.
 */
package app.api.requests

import com.quanefen.sight.dto.response.LoginRegionResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.LoginRequest

class PostCharacterCoroutine(
    private val token: String,
    private val characterId: String
) : suspend (Map<String, String>) -> Response<LoginRegionResponse> {
    override suspend fun invoke(requestHeaders: Map<String, String>): Response<LoginRegionResponse> {
        return SightApplication.loginService
            .postCharacter(requestHeaders, token, LoginRequest.ConfirmCharacter(characterId))
    }
}
