package app.api.requests

import com.quanefen.sight.SightApplication

class GetCharactersRequest(private val query: String, private val serverId: Long) {
    suspend fun requestData(data: Map<String, Any>): Any {
        // The query and server id go alongside the shared request data.
        return SightApplication.instance.addressBookService.getCharacters(data, query, serverId)
    }
}
