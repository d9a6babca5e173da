package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Request class for getting item character worlds model
 */
class ItemCharacterWorldsRequest {
    /**
     * Execute the request to get item character worlds
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        // The params map is passed through unchanged, and the service's result comes back as an
        // untyped Any?.
        return SightApplication.instance.itemService.getCharacterWorlds(params)
    }
}
