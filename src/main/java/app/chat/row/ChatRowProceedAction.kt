package app.chat.row

class ChatRowProceedAction(val presenter: ChatRowView) : () -> Any {
    override operator fun invoke(): Any {
        val row = presenter
        // Rows deleted by another user or hidden never reach onMessageProceed.
        if (row.isDeletedByOther) {
            return Unit
        } else if (row.isHidden()) {
            return Unit
        } else {
            row.listRowListener.onMessageProceed(row.message)
        }
        return Unit
    }
}
