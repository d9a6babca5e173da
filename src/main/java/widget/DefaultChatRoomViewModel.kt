/*
 * Address book view model with no behaviour of its own.
 */
package widget

class DefaultChatRoomViewModel : AddressBookViewModel()
