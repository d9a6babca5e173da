/*
 * Fetches the logged-in character, using only the supplied request headers.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class LoginCharacterRequest {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.loginService.getCharacter(headers)
}
