package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Request class for getting character selection characters model
 */
class LoginCharactersRequest(private val username: String) {
    /**
     * Execute the request to get characters
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        // The username fixed at construction goes with the per-call params on every invocation.
        return SightApplication.instance.loginService.getCharacters(params, username)
    }
}
