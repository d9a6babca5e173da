/*
 * Reacts to schedule events for one address book entry. A reset asks the host's view model to
 * remove that entry's cid from favorites, and the other two events do nothing.
 */
package app.listeners

import address.book.ScheduleListener
import app.dto.AddressBookCharacter2

class FetchCallback(
    val host: AddressBookPage,
    val request: AddressBookCharacter2
) : ScheduleListener {
    override fun onReset() {
        // When the host has no view model, the reset is dropped without any removal.
        val viewModel = host.getViewModel() ?: return
        viewModel.removeFavorites(
            listOf(request.cid),
            FavoriteRemoveAction(host, request, null),
            ErrorCallback(host, request)
        )
    }

    override fun onChanged() {
    }

    override fun onCleared() {
    }
}
