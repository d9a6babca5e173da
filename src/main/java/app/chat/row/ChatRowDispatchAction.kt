package app.chat.row

class ChatRowDispatchAction(val presenter: ChatRowView) : () -> Any {
    override operator fun invoke(): Any {
        // Forwards the row's character for dispatch; the result is always Unit.
        presenter.listRowListener.onCharacterDispatch(presenter.character)
        return Unit
    }
}
