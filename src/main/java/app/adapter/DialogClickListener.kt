package app.adapter

import android.content.DialogInterface
import sound.ChatRoomItem

/**
 * One listener serves several dialogs. kind decides how owner and argument are cast, and a
 * mismatched type throws ClassCastException.
 */
class DialogClickListener(val kind:Int, val owner:Any?, val argument:Any?) : DialogInterface.OnClickListener {
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which the button that was clicked or the position of the item clicked
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only kind 0 means the chat room list. Every other kind is handled as the schedule member
        // list.
        when(kind) {
            0 -> {
                val adapter = owner as ChatRoomListAdapter
                val item = argument as ChatRoomItem
                // Only the first entry acts. Other indices do nothing.
                when(which) {
                    0 -> {
                        adapter.listener?.openRoom(item)
                    }
                }
            }
            else -> {
                val adapter = owner as ScheduleMemberExpandableListAdapter
                val cItem = argument as ScheduleMemberListAdapter.ScheduleMemberChildItem
                val type = ScheduleMemberListAdapter.DEFAULT_INDEX
                // Nothing happens when the adapter has no listener.
                when(which) {
                    0 -> {
                        adapter.listener?.onCharacterSelected(cItem.member)
                    }
                    1 -> {
                        adapter.listener?.onCommentSelected(cItem.schedule)
                    }
                }
            }
        }
    }
}
