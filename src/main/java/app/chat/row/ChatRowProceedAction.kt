/*
 * Passes the row's message to onMessageProceed, but does nothing when the row is flagged
 * isDeletedByOther or isHidden.
 */
package app.chat.row

class ChatRowProceedAction(val presenter: ChatRowView) : () -> Unit {
    override operator fun invoke() {
        val row = presenter
        if (row.isDeletedByOther) {
            return
        } else if (row.isHidden) {
            return
        } else {
            row.listRowListener.onMessageProceed(row.message)
        }
        return
    }
}
