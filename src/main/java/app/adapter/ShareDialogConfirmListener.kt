/*
 * Handles a dialog click by passing the stored icon to the owner listener's updateUser, but only
 * for item 0 and only when a listener is set.
 */
package app.adapter

import android.content.DialogInterface
import app.dto.AddressBookCharacter2

class ShareDialogConfirmListener(
	val owner: ChatRoomListAdapter,
	val chatRoomIcon: AddressBookCharacter2
) : DialogInterface.OnClickListener {

	override fun onClick(dialog: DialogInterface, which: Int) {
		when (which) {
			0 -> {
				val l = owner.listener ?: return
				l.updateUser(chatRoomIcon)
			}
		}
	}
}
