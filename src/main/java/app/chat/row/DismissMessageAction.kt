/*
 * Passes the row's message to its listener's onMessageCopy when invoked.
 */
package app.chat.row

class DismissMessageAction(private val messageRow: ChatMessageViewHolder) :
    () -> Unit {
    override fun invoke() {
        messageRow.listRowListener.onMessageCopy(messageRow.message)
    }
}
