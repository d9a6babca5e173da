/*
 * Feeds an expandable list with schedule members grouped under status headers. Each group holds a
 * status code and its members. Group views show the status label, the member count and an expand
 * arrow. Child views show one member through CharacterRowBinder, plus leader, block and alpha
 * cues. The caller fills groups, checkedIds and selectedMember, which are read on each view
 * request, and taps and long taps on a member go to the ScheduleMemberActionListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.row.CharacterRowBinder
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import app.model.ListingModel
import app.ui2.CharacterPopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.Serializable

class ScheduleMemberListAdapter(
    val context: Context,
    val listener: ScheduleMemberActionListener
) : BaseExpandableListAdapter() {
    /**
     * Receives member taps; the long-click callback also gets a CharacterPopupMenu that was built
     * for that member during the bind.
     */
    interface ScheduleMemberActionListener {
        fun onMemberClick(member: AddressBookCharacter2)
        fun onMemberLongClick(menu: CharacterPopupMenu, member: AddressBookCharacter2)
    }

    /**
     * One header section: status picks the header label in getGroupView, and members are added to
     * the list after construction.
     */
    class ScheduleMemberGroupItem(val status: Int) : Serializable {
        val members: ArrayList<ScheduleMemberChildItem> = java.util.ArrayList<ScheduleMemberChildItem>()
    }

    /**
     * Pairs a member with a schedule record; the child view reads only member.
     */
    class ScheduleMemberChildItem(val member: AddressBookCharacter2, val schedule: ListingModel.MemberRecord) : Serializable {
    }

    /**
     * Replacing groups or checkedIds does not redraw anything by itself; the list reads them only
     * when it next asks for views.
     */
    var groups: List<ScheduleMemberGroupItem> = emptyList()
    /**
     * Cids of the members shown as checked; each child bind searches this list.
     */
    var checkedIds: List<String> = emptyList()

    /**
     * The schedule whose leaderCid decides which member gets the leader icon; null shows no
     * leader.
     */
    var selectedMember: ListingModel.Schedule? = null

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return (getGroup(groupPosition) as ScheduleMemberGroupItem).members[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions and hasStableIds is false, so an id follows the position, not
        // the member.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val result: View
        val holder: CharacterViewHolder?
        val childItem = this.getChild(groupPosition, childPosition) as? ScheduleMemberChildItem

        // A recycled row reuses the holder stored in its tag, while a new row is inflated, given a
        // holder and tagged with it.
        if (convertView != null) {
            result = convertView
            holder = convertView.tag as? CharacterViewHolder
        } else {
            result = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
            holder = CharacterViewHolder(result)
            result.tag = holder
        }

        // A missing child, or a recycled view whose tag is not a CharacterViewHolder, gives a
        // hidden row rather than a bound one.
        if (childItem == null || holder == null) {
            result.visibility = View.GONE
        } else {
            // Visibility is reset because the recycled view may have been hidden by the branch
            // above.
            result.visibility = View.VISIBLE

            val character = childItem.member
            // The binder gets the child position, the group size and whether this cid is in
            // checkedIds.
            CharacterRowBinder(context, character, holder, childPosition, getChildrenCount(groupPosition), checkedIds.contains(character.cid))
                .bind(true)

            // Show or hide ScheduleLeaderIcon
            val schedule = selectedMember
            if (schedule != null && schedule.leaderCid == character.cid) {
                holder.leaderText.visibility = View.VISIBLE
            } else {
                holder.leaderText.visibility = View.GONE
            }

            // Show or hide appIcon and Alpha
            if (character.isBlockedOrBlackList) {
                // The block icon shows when isBlocked is true; otherwise the black-list icon
                // shows.
                holder.statusIcon.setText(if (!character.isBlocked) { R.string.ICON_app_black } else { R.string.ICON_app_block })
                holder.statusIcon.visibility = View.VISIBLE
                // Alpha is 0.5 for blocked or blacklisted members and for non-Sight users, and 1.0
                // only for Sight users who are not blocked.
                holder.setContentAlpha(0.5f)
            } else if (character.isSightUser) {
                holder.statusIcon.visibility = View.GONE
                holder.setContentAlpha(1.0f)
            } else {
                holder.statusIcon.visibility = View.GONE
                holder.setContentAlpha(0.5f)
            }

            holder.itemView.setOnClickListener { v: View -> listener.onMemberClick(childItem.member) }
            // A new popup menu is built on every bind and set up for this character before any
            // long click.
            val popupMenu = CharacterPopupMenu(context, holder.itemView)
            popupMenu.updateForCharacter(character)
            // Returning true marks the long click as consumed.
            holder.itemView.setOnLongClickListener { v: View? -> listener.onMemberLongClick(popupMenu, childItem.member); true }
        }
        return result
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return (getGroup(groupPosition) as ScheduleMemberGroupItem).members.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var result = convertView
        val group = this.getGroup(groupPosition) as? ScheduleMemberGroupItem

        if (result == null) {
            result = LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false) ?: return null
        }
        val headerLayout: RelativeLayout = result.findViewById(R.id.view_header)
        // The header is hidden for an empty group; a missing group still shows it.
        headerLayout.visibility = if (group != null && group.members.isEmpty()) { View.GONE } else { View.VISIBLE }

        var text: TextView = result.findViewById(R.id.txt_header)

        // Only status 1, 0, 2 and 4 have labels. Any other status, or a missing group, leaves the
        // text as it was, which on a recycled view is the previous group's label.
        when (group?.status) {
            1 -> text.text = context.getString(R.string.group_entry)
            0 -> text.text = context.getString(R.string.group_wait_answer)
            2 -> text.text = context.getString(R.string.group_no_entry)
            4 -> text.text = context.getString(R.string.schedule_status_reject)
        }

        text = result.findViewById(R.id.txt_count)
        // The count is the size of the group's member list; for example, 3 members shows 3.
        text.text = "${group?.members?.size}"

        val indicator: QUANEFENAppIcon = result.findViewById(R.id.group_indicator)
        // The arrow shows slide-up while the group is open and slide-down while it is closed.
        indicator.setText(if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)

        return result
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

}
