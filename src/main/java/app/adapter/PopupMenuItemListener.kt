/*
 * Handles the actions in a schedule member's popup menu: copying the comment, opening a
 * block-or-report dialog, and toggling mute. Mute state lives in the owning adapter's shared
 * unmuteIds set, so it persists across rows. This listener only updates the icons of the holder it
 * was created with.
 */
package app.adapter

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.chat.viewholder.MemberViewHolder
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class PopupMenuItemListener(
    val owner: ScheduleMemberExpandableListAdapter,
    val viewHolder: MemberViewHolder,
    val itemHolder: ScheduleMemberListAdapter.ScheduleMemberChildItem,
): PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val context = owner.context
        val member = itemHolder.member
        // A null item throws here; any unmatched id falls through and the method still returns
        // true.
        when (item!!.itemId) {
            R.id.copy -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", viewHolder.commentText.text.toString())
                clipboard.setPrimaryClip(clip)

                ToastUtil.showToast(0,
                    context.getString(R.string.popup_message_copy_clipboard)
                )
            }
            R.id.others -> {
                // The first label depends on the current block state, and the choice is handled by
                // DialogClickListener with code 1.
                val entries = arrayOf(
                    context.getString(if (member.isBlocked) R.string.command_unblock else R.string.command_block),
                    context.getString(R.string.command_report_message),
                    context.getString(R.string.common_button_cancel))
                val builder = AlertDialog.Builder(context)
                val listener = DialogClickListener(1, owner, itemHolder)

                builder.setItems(entries, listener)
                builder.show()
            }
            R.id.mute,
            R.id.unmute -> {
                val cid = member.cid
                val set = owner.unmuteIds
                // This toggles membership; for example, a cid not in the set is added, so flag
                // becomes true, the mute icon is hidden and the unmute text is shown.
                val x = set.contains(cid)
                if (x) { set.remove(cid) } else set.add(cid)

                val flag = set.contains(cid)
                viewHolder.muteIcon.visibility = if (flag) View.GONE        else View.VISIBLE
                        viewHolder.unmuteText.visibility = if (flag) View.VISIBLE    else View.GONE
            }
        }

        return true
    }
}
