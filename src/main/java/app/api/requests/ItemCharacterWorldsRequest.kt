package app.api.requests

import app.model.ApiResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

/**
 * Request class for getting item character worlds model
 */
class ItemCharacterWorldsRequest : suspend (Map<String, String>) -> Response<ApiResponse> {
    /**
     * Execute the request to get item character worlds
     */
    override suspend fun invoke(params: Map<String, String>): Response<ApiResponse> {
        // The params map is passed through unchanged, and the service's result comes back as an
        // untyped Any?.
        return SightApplication.instance.itemService.getCharacterWorlds(params)
    }
}
