package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Fetches satisfaction for this NPC on this server, using the provider's headers.
 */
class NpcSatisfactionRequestData(val npcId: String, val serverId: String) : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Any? {
        return SightApplication.instance.widgetApiService.getNpcSatisfaction(headers, npcId, serverId)
    }
}
