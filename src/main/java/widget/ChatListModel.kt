package widget

/**
 * Adds no members of its own over AddressBookViewModel.
 */
class ChatListModel
    : AddressBookViewModel()
