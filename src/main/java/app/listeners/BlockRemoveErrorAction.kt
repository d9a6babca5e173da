package app.listeners

import address.book.ScheduleListener
import app.dto.AddressBookCharacter2

/**
 * Error action of a failed block-list removal: a reset tries removing the character again.
 */
class BlockRemoveErrorAction(private val page: AddressBookPage, private val item: AddressBookCharacter2) : ScheduleListener {
    override fun onReset() {
        page.removeFromBlockList(item, null)
    }

    override fun onChanged() {
    }

    override fun onCleared() {
    }
}
