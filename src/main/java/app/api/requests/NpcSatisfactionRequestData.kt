/*
 * Binds an NPC id and a server id at construction; invoking it with headers asks the widget API
 * for that NPC's satisfaction on that server.
 */
package app.api.requests

import com.quanefen.sight.dto.response.SatisfactionResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class NpcSatisfactionRequestData(val npcId: String, val serverId: String) : suspend (Map<String, String>) -> Response<SatisfactionResponse> {
    override suspend fun invoke(
        headers: Map<String, String>
    ): Response<SatisfactionResponse> {
        return SightApplication.instance.widgetApiService.getNpcSatisfaction(headers, npcId, serverId)
    }
}
