/*
 * Routes one click to one of ten branches picked by the integer kind, casting the untyped first
 * and second arguments to whatever that branch expects. Most branches pass the clicked data to a
 * listener, callback or presenter held by an adapter or fragment. The fallback branch instead lays
 * a reaction menu's container over the clicked view and opens a message menu there. Because first
 * and second mean something different for each kind, the caller must pass types that match the
 * chosen kind, or the casts throw ClassCastException.
 */
package app.adapter

import android.view.View
import address.book.ReactionMenu
import app.dispatch.ActionDispatcher
import app.dto.FcDetailDto
import app.error.Stamp
import model.ChatRoomIcon as ChatGroupMember
import app.model.ChatGroupSelection
import app.model.FavoriteItem
import app.model.FellowshipDetail
import app.model.ItemData
import app.ui.ChatRoomListFragment
import app.ui.FellowshipDetailFragment
import app.ui.MarketListingFragment
import app.ui.callback.ListenerDispatcher
import app.ui2.MessageMenu
import app.ui2.MessageMenu.MessageMenuStatus

/** Shared click listener; [kind] selects which adapter or screen handles the click. */
class ClickRouter(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Kinds 0 and 3 accept a null option and drop the click when it is null; a missing
                // adapter listener is also skipped through the safe call.
                val option = first as OptionAdapter.Option?
                val adapter = second as OptionAdapter
                if (option == null) return
                adapter.listener?.onOptionSelected(option)
            }
            1 -> {
                // Here first is the adapter itself, and its listener is not nullable, so every
                // click reaches onMemberClick with the child item's member.
                val viewHolder = first as ScheduleMemberListAdapter
                val childItem = second as ScheduleMemberListAdapter.ScheduleMemberChildItem
                viewHolder.listener.onMemberClick(childItem.member)
            }
            2 -> {
                val adapter = first as ShareOptionAdapter
                val talkPartnerId = second as String
                // The shared selection is set to kind 4 with a group selection that holds only the
                // partner id, and the rows are redrawn before the listener hears of the change.
                adapter.selection.kind = 4
                adapter.selection.detail = ChatGroupSelection("", ChatGroupMember(talkPartnerId, 0), 0)
                adapter.notifyDataSetChanged()
                adapter.listener.onSelectionChanged(adapter.selection)
            }
            3 -> {
                val option = first as SettingOptionAdapter.Option?
                val adapter = second as SettingOptionAdapter
                if (option == null) return
                adapter.listener?.onOptionSelected(option)
            }
            // This branch needs a non-null view, because the view goes to the listener together
            // with the stamp.
            4 -> {
                (first as StampAdapter).listener.onStampSelected(v!!, second as Stamp)
            }
            5 -> {
                val inventoryItem = second as ItemData.Inventory
                val adapter = first as InventoryListAdapter
                adapter.listener?.onItemSelected(inventoryItem)
            }
            6 -> {
                // The room id, name and master id all come from the DTO; nothing opens if
                // roomListener is null.
                val fcDetailDto = second as FcDetailDto
                (first as ChatRoomListFragment).roomListener?.openFcChatRoom(fcDetailDto.rid, fcDetailDto.name, fcDetailDto.masterCID)
            }
            7 -> {
                val fellowshipDetail = second as FellowshipDetail
                val fragment = first as FellowshipDetailFragment
                // callback is asserted non-null, so a fragment without a callback throws here
                // instead of ignoring the click.
                fragment.callback!!.onMessage(fellowshipDetail.leaderCharacterId)
            }
            8 -> {
                val favoriteItem = second as FavoriteItem
                val fragment = first as MarketListingFragment
                // setFavorite always gets a first argument of 0 from this branch, and the call is
                // skipped when presenter is null.
                fragment.presenter?.setFavorite(0, favoriteItem)
            }
            else -> {
                val menu = first as ReactionMenu
                val status = second as MessageMenuStatus
                // getLocationOnScreen writes the view's x and y into slots 0 and 1.
                val location = IntArray(2)
                v!!.getLocationOnScreen(location)
                menu.container.layoutParams.width = v.width
                menu.container.layoutParams.height = v.height
                menu.container.translationX = location[0].toFloat()
                // The container is lifted by the header height, so a view at screen y 400 with a
                // 56-pixel header puts the container at 344; width and height copy the view's own
                // size.
                menu.container.translationY = (location[1] - menu.popup.header.height).toFloat()
                menu.container.visibility = View.VISIBLE
                // status is asserted non-null, and the new menu is stored on the ReactionMenu
                // before its listeners are attached and it is shown.
                val newEmojiData = MessageMenu(menu.context, menu.container, status!!)
                menu.emojiData = newEmojiData
                // Item clicks and dismissal both go back to the same ReactionMenu, through
                // dispatchers that carry fixed routing codes.
                newEmojiData.setOnMenuItemClickListener(ActionDispatcher(menu, 24))
                newEmojiData.setOnDismissListener(ListenerDispatcher(menu, 21))
                newEmojiData.show()
            }
        }
    }
}
