/*
 * Handles a long press by giving the schedule message menu a PopupMenuItemListener for this member
 * row and message, and then showing the menu.
 */
package app.adapter

import android.view.View
import app.chat.viewholder.MemberViewHolder
import app.ui2.ScheduleMessageMenu

class MessageMenuLongClickListener(
    val menu: ScheduleMessageMenu,
    val owner: ScheduleMemberExpandableListAdapter,
    val viewHolder: MemberViewHolder,
    val message: ScheduleMemberListAdapter.ScheduleMemberChildItem
    ) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        menu.setOnMenuItemClickListener(
            PopupMenuItemListener(
                owner,
                viewHolder,
                message
            )
        )

        menu.show()
        // Returning true consumes the long press, so the view does not also treat it as a normal
        // click.
        return true
    }

}
