/*
 * Wraps a lambda as a function object that passes each list of address-book characters unchanged
 * to callback.
 */
package app.listeners

import app.dto.AddressBookCharacter2

class ListResultCallback(val callback: (List<AddressBookCharacter2>) -> Unit) : (List<AddressBookCharacter2>) -> Unit {
    override operator fun invoke(l: List<AddressBookCharacter2>) {
        callback.invoke(l)
    }
}
