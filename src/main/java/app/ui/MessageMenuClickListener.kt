/*
 * Handles picks from a message's popup menu by acting on the detail fragment's views and flags.
 * Copy puts the comment text on the clipboard and shows a toast. Mute and unmute both flip the
 * fragment's comment visibility and sync its views and overflow items. Others opens a dialog whose
 * choices go to ReportDialogClickListener.
 */
package app.ui

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.dto.AddressBookCharacter2
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * メニュー選択時の動作.
 */
class MessageMenuClickListener(private val fragment: ScheduleDetailInfoFragment, private val messageModel: AddressBookCharacter2) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.copy -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", fragment.comment_text?.text.toString())
                clipboard.setPrimaryClip(clip)
                ToastUtil.showToast(0, fragment.getString(R.string.popup_message_copy_clipboard))
            }

            R.id.mute, R.id.unmute -> {
                // Both ids share one toggle, so the result depends on the current flag, not on
                // which item was picked.
                fragment.commentVisible = !fragment.commentVisible
                fragment.muteView?.visibility = if (fragment.commentVisible) View.VISIBLE else View.GONE
                fragment.unmuteText?.visibility = if (fragment.commentVisible) View.GONE else View.VISIBLE
                // Without an overflow menu only the views are updated, and the click still counts
                // as handled.
                val moreMenu = fragment.moreMenu ?: return true
                // Each menu item offers the opposite state: with comments shown, only mute is
                // visible.
                moreMenu.unmuteItem?.isVisible = !fragment.commentVisible
                moreMenu.muteItem?.isVisible = fragment.commentVisible
                return true
            }

            R.id.others -> {
                val list = arrayOfNulls<CharSequence>(3)
                // Order matters because ReportDialogClickListener acts on index 1, the report
                // entry; index 0 reads block or unblock from the message's current state.
                list[0] = fragment.requireContext().getString(if (!messageModel.isBlocked) R.string.command_block else R.string.command_unblock)
                list[1] = fragment.requireContext().getString(R.string.command_report_message)
                list[2] = fragment.requireContext().getString(R.string.common_button_cancel)
                val builder = AlertDialog.Builder(fragment.context)
                builder.setItems(list, ReportDialogClickListener(fragment))
                builder.show()
            }

            else -> {}
        }
        // Every item, known or not, reports the click as consumed.
        return true
    }
}
