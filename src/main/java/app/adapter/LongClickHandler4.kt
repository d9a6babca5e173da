/*
 * Handles long presses for several kinds of list rows with one listener class. The kind passed to
 * the constructor picks a branch. That branch casts the three captured objects to the types it
 * expects and then passes the call to a listener held by the owning adapter or presenter. Every
 * branch consumes the event by returning true. A kind outside 0 to 2 falls into the last branch,
 * so its casts fail unless the captured objects are of the venture-task types.
 */
package app.adapter

import android.view.View
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import app.model.FavoriteItem
import app.ui2.CharacterPopupMenu
import app.ui2.ItemPopupMenu
import app.ui2.VentureTaskPopupMenu
import com.quanefen.sight.dto.response.RetainerVentureTask

/**
 * Shared OnLongClickListener used by several adapters/view-holders. [kind]
 * selects which long-click behavior is wired at binding time; the captured
 * fields carry whatever that behavior needs.
 *
 *  0 -> owner=AddressBookAdapter5, other=CharacterPopupMenu, item=AddressBookCharacter2
 *  1 -> owner=CharacterViewHolder, other=FavoriteListAdapter, item=AddressBookCharacter2
 *  2 -> owner=ChatRoomPresenter, other=ItemPopupMenu, item=FavoriteItem
 *  3 -> owner=RetainerVentureAdapter, other=VentureTaskPopupMenu, item=RetainerVentureTask
 */
class LongClickHandler4(
    val kind: Int,
    val owner: kotlin.Any,
    val other: kotlin.Any,
    val item: kotlin.Any,
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (kind) {
            0 -> {
                val adapter = owner as AddressBookAdapter5
                val menu = other as CharacterPopupMenu
                val character = item as AddressBookCharacter2
                adapter.listener.onItemMenuShow(menu, character)
                return true
            }
            1 -> {
                val holder = owner as CharacterViewHolder
                val adapter = other as FavoriteListAdapter
                val character = item as AddressBookCharacter2
                val checkVisible = holder.checkBox.visibility
                val l = adapter.onFavoriteListClickListener
                // Only GONE is tested, so an INVISIBLE checkbox still counts as showing. While it
                // shows, a long press toggles the box and keeps selectedCharacters in step, then
                // calls onSelectAll for both check and uncheck. When the box is gone, the
                // character is reported through onCharacterFavorited instead.
                if (checkVisible != View.GONE) {
                    val box = holder.checkBox
                    if (box.isChecked) {
                        box.isChecked = false
                        adapter.selectedCharacters.remove(character)
                        l.onSelectAll()
                    } else {
                        box.isChecked = true
                        adapter.selectedCharacters.add(character)
                        l.onSelectAll()
                    }
                } else {
                    l.onCharacterFavorited(character)
                }
                return true
            }
            2 -> {
                val presenter = owner as ChatRoomPresenter
                val popup = other as ItemPopupMenu
                val favorite = item as FavoriteItem
                presenter.listener.loadPurchaseData(popup, favorite)
                return true
            }
            else -> {
                val adapter = owner as RetainerVentureAdapter
                val popup = other as VentureTaskPopupMenu
                val task = item as RetainerVentureTask
                // A missing listener still returns true, so the long press is consumed and nothing
                // else happens.
                val l = adapter.listener ?: return true
                l.onTaskLongClicked(popup, task)
                return true
            }
        }
    }
}
