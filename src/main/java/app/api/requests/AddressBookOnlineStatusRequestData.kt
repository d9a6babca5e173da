/*
 * Wraps the address-book online-status call as a suspend function of headers, so a generic
 * requester can run it and read the typed Retrofit response.
 */
package app.api.requests

import com.quanefen.sight.dto.response.AddressBookOnlineStatusResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

internal class AddressBookOnlineStatusRequestData : suspend (Map<String, String>) -> Response<AddressBookOnlineStatusResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<AddressBookOnlineStatusResponse> =
        SightApplication.R.addressBookService.getAddressBookOnlineStatus(headers)
}
