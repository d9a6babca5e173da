package app.api.requests

import com.quanefen.sight.SightApplication

internal class AddressBookOnlineStatusRequestData {
    /**
     * Takes no parameters; only the headers are sent with this request.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.R.addressBookService.getAddressBookOnlineStatus(headers)
}
