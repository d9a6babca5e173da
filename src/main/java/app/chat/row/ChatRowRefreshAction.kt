package app.chat.row

class ChatRowRefreshAction(val presenter: ChatRowView) : () -> Any {
    override operator fun invoke(): Any {
        // Forwards the row's character; the return value is always Unit.
        presenter.listRowListener.onCharacterRefresh(presenter.character)
        return Unit
    }
}
