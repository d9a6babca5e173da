/*
 * Shows a toast saying a favorite was removed, then runs the optional follow-up callback if one
 * was given. For a blocked or blacklisted character, the masked placeholder string replaces the
 * name inside the formatted message.
 */
package app.listeners

import app.dto.AddressBookCharacter2
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil

class FavoriteRemoveAction(
    private val data: AddressBookPage,
    private val character: AddressBookCharacter2,
    private val onDone: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        val adapter = data
        val isBlocked = character.isBlockedOrBlackList()
        val displayName = if (!isBlocked) {
            character.characterName
        } else {
            ResourceUtil.formatString(adapter, "common_mask_character", null)
        }
        ToastUtil.showToast(0, ResourceUtil.formatString(adapter, "popup_message_favorite_remove", listOf(displayName)))
        if (onDone != null) {
            onDone.invoke()
        }
    }
}
