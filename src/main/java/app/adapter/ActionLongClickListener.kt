package app.adapter

import android.view.View
import app.db.tasks.DatabaseTask
import app.menu.ActionMenuListener
import app.ui2.ChatRoomMenu
import sound.ChatRoomItem

/** 長押しでアクションのメニューを起動します。 */
class ActionLongClickListener(
    val kind: Int,
    val target: ChatRoomMenu,
    val item: ChatRoomItem,
    val owner: ActionOwner
) : View.OnLongClickListener {
    /**
     * Every kind sets pendingAction before start() and returns true, consuming the long click. Any
     * kind other than 0 or 1 falls back to the chat menu listener.
     */
    override fun onLongClick(view: View?): Boolean =
        when (kind) {
            0 -> {
                target.pendingAction = DatabaseTask(1, owner, item, target)
                target.start()
                true
            }
            1 -> {
                target.pendingAction = ActionMenuListener(owner, item, target)
                target.start()
                true
            }
            else -> {
                target.pendingAction = ChatMenuItemClickListener(0, target, item, owner)
                target.start()
                true
            }
        }
}
