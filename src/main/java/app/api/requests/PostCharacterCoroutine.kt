package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.LoginRequest

class PostCharacterCoroutine(
    private val token: String,
    private val characterId: String
) {
    /**
     * Wraps characterId in a ConfirmCharacter body; the result comes back untyped as Any?.
     */
    suspend operator fun invoke(requestHeaders: Map<String, String>): Any? {
        return SightApplication.loginService
            .postCharacter(requestHeaders, token, LoginRequest.ConfirmCharacter(characterId))
    }
}
