/*
 * Single long-press listener shared by several lists, which picks its behaviour from type and
 * casts the three untyped arguments to that case's holder, adapter, menu or data objects. Type 0
 * toggles or blocks a character in a block list, 1 opens a chat room menu, 2 forwards a retainer
 * listing menu, and any other value forwards an address book menu. Every branch returns true, so
 * the long press is consumed and no ordinary click follows it.
 */
package app.adapter

import android.view.View
import app.data.MarketEntry
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import sound.ChatRoomItem
import app.ui2.CharacterPopupMenu
import app.ui2.ChatRoomMenu
import app.ui2.RetainerPopupMenu
import app.chat.viewholder.CharacterViewHolder

/**
 * The arguments must have the types cast in the branch chosen by type, in that order, or the cast
 * throws.
 */
class LongClickHandler2(
    val type: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        when(type) {
            0x0 -> {
                val holder = this.first as CharacterViewHolder
                val adapter = this.second as BlockListAdapter
                val character = this.third as AddressBookCharacter
                // A visible checkbox means selection mode: the press flips the check, keeps
                // selectedCharacters in step, then notifies onSelectAll. A GONE checkbox instead
                // reports the character for blocking.
                return if (holder.checkBox.visibility != View.GONE) {
                    if (holder.checkBox.isChecked) {
                        holder.checkBox.isChecked = false
                        adapter.selectedCharacters.remove(character)
                        adapter.onBlockListClickListener.onSelectAll()
                        return true
                    } else {
                        holder.checkBox.isChecked = true
                        adapter.selectedCharacters.add(character)
                        adapter.onBlockListClickListener.onSelectAll()
                        return true
                    }
                } else {
                    adapter.onBlockListClickListener.onCharacterBlocked(character)
                    return true
                }
            }
            0x1 -> {
                val menu = this.first as ChatRoomMenu
                val adapter = this.second as ChatRoomListAdapter
                val item = this.third as ChatRoomItem
                // The menu's item clicks are routed to a ChatMenuItemClickListener built with mode
                // 1 and this row's item before the menu is shown.
                menu.setOnMenuItemClickListener(ChatMenuItemClickListener(
                    1,
                    menu,
                    item,
                    adapter
                ))
                menu.show()
                return true
            }
            0x2 -> {
                val menu = this.first as RetainerPopupMenu?
                val info = this.second as MarketEntry?
                val adapter = this.third as RetainerSelectAdapter
                // A null menu or listing still consumes the press but does nothing, and a null
                // adapter listener is skipped as well.
                val listener = menu ?: return true
                val listing = info ?: return true
                adapter.listener?.onListingMenu(listener, listing)
                return true
            }
            else -> {
                val adapter = this.first as AddressBookAdapter5
                val menu = this.second as CharacterPopupMenu
                val character = this.third as AddressBookCharacter
                adapter.listener.onItemMenuShow(menu, character)
                return true
            }
        }
    }
}
