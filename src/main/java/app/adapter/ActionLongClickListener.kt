package app.adapter

import android.view.View
import app.ui2.ChatRoomMenu
import sound.ChatRoomItem
import app.adapter.ChatRoomListAdapter as ActionOwner

/** 長押しでアクションのメニューを起動します。 */
class ActionLongClickListener(
    val kind: Int,
    val target: ChatRoomMenu,
    val item: ChatRoomItem,
    val owner: ActionOwner
) : View.OnLongClickListener {
    /**
     * Every kind sets the menu's click listener before show() and returns true, consuming the long click. Any
     * kind other than 0 or 1 falls back to the chat menu listener.
     */
    override fun onLongClick(view: View?): Boolean =
        when (kind) {
            0 -> {
                target.setOnMenuItemClickListener(ChatMenuItemClickListener(1, target, item, owner))
                target.show()
                true
            }
            1 -> {
                target.setOnMenuItemClickListener(ChatMenuItemClickListener(2, target, item, owner))
                target.show()
                true
            }
            else -> {
                target.setOnMenuItemClickListener(ChatMenuItemClickListener(0, target, item, owner))
                target.show()
                true
            }
        }
}
