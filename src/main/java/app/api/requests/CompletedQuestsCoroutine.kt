package app.api.requests

import com.quanefen.sight.SightApplication

class CompletedQuestsCoroutine(
    private val token: String,
    private val characterId: String
) {
    suspend operator fun invoke(requestHeaders: Map<String, String>): Any? {
        val characterAppDataService = SightApplication.characterAppDataService
        // The service is read from SightApplication on each call, not at construction.
        return characterAppDataService.getCompletedQuests(
            requestHeaders,
            token, characterId
        )
    }
}
