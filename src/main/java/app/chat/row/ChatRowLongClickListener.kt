/*
 * Handles a long press on a message row. It builds a MessageMenuStatus from the holder's message
 * and flags, then asks the list listener to show the item menu anchored at the row layout.
 */
package app.chat.row

import android.view.View
import i6.MessageType
import app.ui2.MessageMenu.MessageMenuStatus

class ChatRowLongClickListener(val owner: ChatMessageViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val holder = owner

        val status = MessageMenuStatus().apply {
            holder.message.let { message ->
                uuid = message.uuid
                isSelf = true
                isDelete = holder.isHidden
                isUnknown = holder.deleted
                // Copying is offered only when the looked-up type is TEXT.
                isCopyMessage = MessageType.lookup(message.type) == MessageType.TEXT
                isUnknownCharacter = (holder.sender == null)
                viewMessage = holder.binding.messageText.text.toString()
                onShowReactionForm = RetryMessageAction(holder)
                onConfirmDeleteMessage = ConfirmDeleteMessageAction(holder)
                reactions = message.reactions
            }
        }

        holder.listRowListener.onItemMenu(holder.binding.rowLayout, status)
        // Returning true consumes the long click, so no ordinary click follows it.
        return true
    }
}
