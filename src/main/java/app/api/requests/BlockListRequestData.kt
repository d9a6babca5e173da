/*
 * Sends a list of names to the address book service's block-list endpoint, wrapped in an
 * AddressBookRequest.BlockList body, and returns the raw Retrofit response.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest

class BlockListRequestData(private val names : List<String>) : RequestData<ResultResponse> {
    override suspend operator fun invoke(headers: Headers): Response<ResultResponse> {
        return SightApplication
                .instance
                .addressBookService
                .postBlockList(headers, AddressBookRequest.BlockList(names))
    }
}
