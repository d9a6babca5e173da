/*
 * Fetches main-story quest progress for a fixed token. Unlike its siblings it does not extend a
 * function type, so it is called through its invoke operator, with headers passed each time.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.MainStoryQuestProgressResponse
import retrofit2.Response

class MainStoryQuestProgressCoroutine(
    private val token: String,
) {
    suspend operator fun invoke(requestHeaders: Map<String, String>): Response<MainStoryQuestProgressResponse> {
        val characterAppDataService = SightApplication.characterAppDataService
        return characterAppDataService.getMainStoryQuestProgress(
            requestHeaders,
            token
        )
    }
}
