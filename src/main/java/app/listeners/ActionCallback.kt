/*
 * On reset, asks the page to add the stored item to its block list, passing null; change and clear
 * events do nothing.
 */
package app.listeners

import address.book.ScheduleListener
import app.dto.AddressBookCharacter2

class ActionCallback(private val presenter: AddressBookPage, private val item: AddressBookCharacter2) : ScheduleListener {
    override fun onReset() {
        presenter.addToBlockList(item, null)
    }

    override fun onChanged() {
    }

    override fun onCleared() {
    }
}
