package app.api.requests

import app.model.CharacterList
import retrofit2.Response
import com.quanefen.sight.SightApplication

/**
 * Request class for getting character selection characters model
 */
class LoginCharactersRequest(private val username: String) : suspend (Map<String, String>) -> Response<CharacterList> {
    /**
     * Execute the request to get characters
     */
    override suspend fun invoke(params: Map<String, String>): Response<CharacterList> {
        // The username fixed at construction goes with the per-call params on every invocation.
        return SightApplication.instance.loginService.getCharacters(params, username)
    }
}
