/*
 * Opens a context menu on long press, with menuType deciding both which popup is built and how the
 * untyped sender and entryItem are cast. Type 0, type 3 and any other unmatched value build a
 * FellowshipPopup with a single copy entry and return false. Type 1 builds a CharacterPopupMenu
 * for a schedule member, and type 2 shows a ScheduleListMenu supplied by the caller; both return
 * true. Callers must pass objects of the types the chosen branch casts to, or onLongClick throws
 * ClassCastException.
 */
package app.adapter

import android.view.View
import app.model.FellowshipDetail
import app.model.MemberInfo
import app.ui.FellowshipDetailFragment
import app.ui2.CharacterPopupMenu
import app.ui2.FellowshipPopup
import app.ui2.ScheduleListMenu
import app.chat.row.ScheduleMenuClickListener
import app.chat.row.ScheduleScreenState
import app.db.tasks.MultiActionHandler
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ContextMenuLongClickListener(val menuType: Int, val sender: Any, val entryItem: Any):View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {

        // Values outside 0 to 3 fall to the else branch, which expects a FellowshipDetailFragment
        // and a String.
        when (this.menuType) {

            0 -> {

                // Here sender is the member adapter, which supplies the popup's context, and
                // entryItem is the MemberInfo whose name gets copied.
                val adapter: FellowshipMemberAdapter = this.sender as FellowshipMemberAdapter
                val memberInfo = this.entryItem as MemberInfo
                val menu = FellowshipPopup(adapter.context, view)
                menu.bindEntry(FellowshipPopup.CopyEntry(R.string.command_common_copy_name, memberInfo.name))
                menu.show()

                // the long click is not consumed
                return false
            }
            1 -> {

                // The roles are swapped compared with type 0: sender is the view holder and
                // entryItem is the adapter.
                val viewHolder: ScheduleMemberListAdapter.ScheduleMemberChildItem =
                    this.sender as ScheduleMemberListAdapter.ScheduleMemberChildItem
                val adapter: ScheduleMemberListAdapter = this.entryItem as ScheduleMemberListAdapter
                // Long-pressing your own character consumes the press without opening a menu. With
                // no logged-in character, characterId is null, so any non-null cid passes and the
                // menu opens.
                val character = viewHolder.member

                // check if this is the same character who is logged in
                if (character.cid == SightApplication.myCharacter?.characterId) return true

                // create a custom popup menu for this viewholder
                val menu = CharacterPopupMenu(adapter.context, view!!)
                // The menu is tailored to the character before its item listener is attached and
                // it is shown.
                menu.updateForCharacter(character)
                menu.setOnMenuItemClickListener(MultiActionHandler(6, adapter, viewHolder))
                menu.show()

                // handled long click
                return true
            }
            2 -> {

                // This branch only attaches a listener built from the screen state and then shows
                // the menu.
                val popUpMenu: ScheduleListMenu = this.sender as ScheduleListMenu
                val screenState = this.entryItem as ScheduleScreenState

                popUpMenu.setOnMenuItemClickListener(ScheduleMenuClickListener(screenState))

                popUpMenu.show()

                // handled long click
                return true
            }
            3 -> {

                val detailFM: FellowshipDetailFragment = this.sender as FellowshipDetailFragment
                val fellowshipDetail = entryItem as FellowshipDetail
                val menu = FellowshipPopup(detailFM.context, view)
                // The fellowship id is copied under the copy-name label.
                menu.bindEntry(FellowshipPopup.CopyEntry(R.string.command_common_copy_name, fellowshipDetail.fellowshipId))
                menu.show()

                // the long click is not consumed
                return false
            }
            else -> {

                val detailFM: FellowshipDetailFragment = this.sender as FellowshipDetailFragment
                // The raw text is copied under the copy-text label.
                val strText = entryItem as String
                val menu = FellowshipPopup(detailFM.context, view)
                menu.bindEntry(FellowshipPopup.CopyEntry(R.string.command_common_copy_text, strText))
                menu.show()

                // the long click is not consumed
                return false
            }
        }
    }

}
