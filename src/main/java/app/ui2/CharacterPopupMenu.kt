/*
 * Shows a popup menu of actions for one address-book character and carries out the chosen action.
 * The menu is inflated and its items are looked up once when the menu is built. updateForCharacter
 * or updateMenuItems then shows or hides each item from the character's favorite, block and
 * deleted flags. CharacterMenuActions.handleMenuItem turns a menu id into either a clipboard copy
 * or a call on the listener.
 */
package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import app.dto.AddressBookCharacter2
import app.listeners.AddressBookPage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as Ids

class CharacterPopupMenu(context: Context, anchor: View) : PopupMenu(context, anchor) {
    /** Receives the chosen menu item. */
    var clickListener: android.widget.PopupMenu.OnMenuItemClickListener? = null
        set(value) {
            field = value
            // The lambda holds the value passed to this setter; when it is null, clicks report
            // false, meaning they are not consumed.
            setOnMenuItemClickListener { item -> value?.onMenuItemClick(item) ?: false }
        }

    /**
     * findItem returns null for ids missing from the inflated menu, so these fields are nullable
     * and every visibility change uses ?. to skip missing items.
     */
    val kickedItem: MenuItem?
    val addressCopyItem: MenuItem?
    val favoriteAddItem: MenuItem?
    val favoriteRemoveItem: MenuItem?
    val blockAddItem: MenuItem?
    val blockRemoveItem: MenuItem?

    init {
        // The menu must be inflated before the findItem lookups below, or every item would be
        // null.
        menuInflater.inflate(R.menu.character_menu, menu)
        kickedItem = menu.findItem(Ids.kicked)
        addressCopyItem = menu.findItem(Ids.address_copy)
        favoriteAddItem = menu.findItem(Ids.favorite_add)
        favoriteRemoveItem = menu.findItem(Ids.favorite_remove)
        blockAddItem = menu.findItem(Ids.block_add)
        blockRemoveItem = menu.findItem(Ids.block_remove)
    }

    fun updateForCharacter(character: AddressBookCharacter2) {
        // The kicked item is always hidden here; updateMenuItems alone leaves it as it was.
        kickedItem?.setVisible(false)

        updateMenuItems(character)
    }

    fun updateMenuItems(character: AddressBookCharacter2) {
        // A favorited character shows only Remove; one that is neither favorited nor blocked or
        // blacklisted shows only Add; one that is blocked or blacklisted and not favorited shows
        // neither.
        favoriteAddItem?.setVisible(!character.isFavorited && !character.isBlockedOrBlackList)
        favoriteRemoveItem?.setVisible(character.isFavorited)

        // The block items depend only on isBlocked, so exactly one of the two is visible when both
        // exist.
        blockAddItem?.setVisible(!character.isBlocked)
        blockRemoveItem?.setVisible(character.isBlocked)

        // Copying the address is offered only for a character that is not deleted, blocked or
        // blacklisted.
        addressCopyItem?.setVisible(!character.hasDeleted && !character.isBlockedOrBlackList)
    }

    interface CharacterMenuListener {
        fun onKicked(character: AddressBookCharacter2)
        fun onFavoriteAdd(character: AddressBookCharacter2)
        fun onFavoriteRemove(character: AddressBookCharacter2)
        fun onBlockAdd(character: AddressBookCharacter2)
        fun onBlockRemove(character: AddressBookCharacter2)
    }

    object CharacterMenuActions {
        fun handleMenuItem(menuId: Int, character: AddressBookCharacter2, listener: AddressBookPage) {
            // With no current activity, nothing happens for any id, including the listener calls.
            val activity = SightApplication.instance.activityTracker.currentActivity
                ?: return

            when (menuId) {
                Ids.address_copy -> {
                    val clipboard: ClipboardManager =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the character name as plain text, then shows a short toast confirming
                    // the copy.
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(
                            "Copied Text",
                            character.characterName
                        )
                    )
                    ToastUtil.showToast(
                        Toast.LENGTH_SHORT,
                        activity.getString(R.string.popup_message_copy_clipboard)
                    )
                }

                // Ids not matched by any branch fall through with no action.
                Ids.kicked -> listener.onKicked(character)
                Ids.favorite_add -> listener.onFavoriteAdd(character)
                Ids.favorite_remove -> listener.onFavoriteRemove(character)
                Ids.block_add -> listener.onBlockAdd(character)
                Ids.block_remove -> listener.onBlockRemove(character)
            }
        }
    }
}
