/*
 * Deletes favorites by sending the ids given at construction as the request body, together with
 * the caller's query parameters, to the address book service.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest

class DeleteFavoriteListRequest(private val favoriteIds: List<String>) {

    suspend fun request(requestParams: Map<String, String?>) = SightApplication.instance.addressBookService.deleteFavoriteList(
        params = requestParams,
        body = AddressBookRequest.FavoriteList(
            favoriteIds = favoriteIds
        )
    )

}
