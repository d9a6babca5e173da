/*
 * Hands one fixed address book map to an optional callback, doing nothing when the callback is
 * null.
 */
package app.addressbook

import app.key.ListKey
import sound.AddressBookSection

class DeliverAddressBookAction(
    private val callback: ((Map<ListKey, List<AddressBookSection>>) -> Unit)?,
    private val addressBook: Map<ListKey, List<AddressBookSection>>
) {
    operator fun invoke() {
        callback?.invoke(addressBook)
    }
}
