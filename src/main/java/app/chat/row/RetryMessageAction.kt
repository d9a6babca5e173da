/*
 * Passes the row's message and sender to its listener's onMessageRecall when invoked.
 */
package app.chat.row

class RetryMessageAction(private val messageRow: ChatMessageViewHolder) :
    () -> Unit {
    override fun invoke() {
        messageRow.listRowListener.onMessageRecall(messageRow.message, messageRow.sender)
    }
}
