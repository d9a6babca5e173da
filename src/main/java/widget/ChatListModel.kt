package widget

/**
 * AddressBookViewModel with the address book lists under the name the block list reads.
 */
class ChatListModel
    : AddressBookViewModel() {
    /** The address book lists, as the block list screen observes them. */
    val characters: androidx.lifecycle.MutableLiveData<Map<app.key.ListKey, List<sound.AddressBookSection>>> get() = addressBookDatas
}
