package app.chat.row

/**
 * Menu callback for deleting the row's own message (for this user only).
 */
class ConfirmDeleteMessageAction(private val messageRow: ChatMessageViewHolder) : () -> Unit {
    override fun invoke() {
        messageRow.listRowListener.onMessageDelete(messageRow.message)
    }
}
