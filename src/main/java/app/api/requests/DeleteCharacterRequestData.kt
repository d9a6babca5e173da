package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Deletes the character with this id; the outcome comes back as a ResultResponse.
 */
class DeleteCharacterRequestData(private val characterId: String) : RequestData {
    override suspend operator fun invoke(headers: Headers): Response<ResultResponse> {
        return SightApplication.instance.loginService.deleteCharacter(headers, characterId)
    }
}
