/*
 * Receives the unknown address-book characters for a ChatRoomStore. A non-empty result is merged
 * into the pending list, sorted and published to StateHolder before the listener is told. Both
 * paths return the store to the wait state.
 */
package app.api.requests

import address.book.AddressBookGrouper
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import app.state.StateHolder

class UnknownDtosCallback(
    private val owner: ChatRoomStore,
    private val pendingDtos: MutableList<AddressBookCharacter>,
) : (List<AddressBookCharacter>) -> Unit {
    override fun invoke(unknownDtos: List<AddressBookCharacter>) {
        // An empty result only resets the store to wait and never notifies the listener.
        if (unknownDtos.isEmpty()) {
            owner.state = ChatRoomStore.ChatRoomState.wait
            owner.updateState(ChatRoomStore.ChatRoomState.wait)
            return
        }
        pendingDtos.addAll(unknownDtos)
        // Sorting runs after addAll, so the new entries end up in comparator order among the
        // existing ones.
        pendingDtos.sortWith(AddressBookGrouper.createSortComparator())
        StateHolder.getInstance().items = pendingDtos
        owner.state = ChatRoomStore.ChatRoomState.wait
        owner.updateState(ChatRoomStore.ChatRoomState.wait)
        if (owner.listener != null) {
            owner.listener!!.onSuccess()
        }
    }
}
