/*
 * Fetches the address book, passing the caller's query parameters unchanged to the address book
 * service.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class AddressBookRequest2 {

    suspend fun request(requestParams: Map<String, String?>) = SightApplication.instance.addressBookService.getAddressBook(
        params = requestParams
    )

}
