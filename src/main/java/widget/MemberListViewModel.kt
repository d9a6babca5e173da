package widget

import app.dto.AddressBookCharacter2

/** Members of a chat room or group, with on-demand lookups of further characters. */
class MemberListViewModel : AddressBookViewModel() {

    /**
     * Looks up characters (for example message senders) and adds them to the held members,
     * replacing held entries with the same cid. onSuccess gets the characters found.
     */
    fun requestCharacters(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacter2>) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        fetchCharacters(cids, { found ->
            val foundCids = found.map { it.cid }.toSet()
            members.value = members.value.orEmpty().filter { it.cid !in foundCids } + found
            onSuccess?.invoke(found)
        }, onError)
    }
}
