package widget

class ChatListState : AddressBookViewModel() {
    /**
     * Both flags start false; this class never changes them itself.
     */
    var isSelected = false
    var isEnabled = false
}
