/*
 * Only a reset acts, adding the character to favorites with a null second argument; change and
 * clear do nothing.
 */
package app.listeners

import address.book.ScheduleListener
import app.dto.AddressBookCharacter2

class ViewCallbackAdapter(
    val activity: AddressBookPage,
    val data: AddressBookCharacter2
) : ScheduleListener {
    override fun onChanged() {
    }

    override fun onCleared() {
    }

    override fun onReset() {
        activity.addToFavorites(data, null)
    }
}
