/*
 * Fetches characters from the address book service when invoked, forwarding the request map with
 * the query text and server id fixed at construction.
 */
package app.api.requests

import com.quanefen.sight.dto.response.AddressBookElement
import retrofit2.Response
import com.quanefen.sight.SightApplication

class GetCharactersRequest(private val query: String, private val serverId: Long) : suspend (Map<String, String>) -> Response<AddressBookElement> {
    override suspend fun invoke(data: Map<String, String>): Response<AddressBookElement> {
        return SightApplication.instance.addressBookService.getCharacters(data, query, serverId)
    }
}
