/*
 * Wraps one completed-quests request as a suspend function value: the token and characterId are
 * fixed when it is built, and each call passes only the request headers.
 */
package app.api.requests

import com.quanefen.sight.dto.response.CompletedQuestsResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class CompletedQuestsCoroutine(
    private val token: String,
    private val characterId: String
) : suspend (Map<String, String>) -> Response<CompletedQuestsResponse> {
    override suspend fun invoke(requestHeaders: Map<String, String>): Response<CompletedQuestsResponse> {
        val characterAppDataService = SightApplication.characterAppDataService
        return characterAppDataService.getCompletedQuests(
            requestHeaders,
            token, characterId
        )
    }
}
