/*
 * Forwards the row's character to the list listener's dispatch callback.
 */
package app.chat.row

class ChatRowDispatchAction(val presenter: ChatRowView) : () -> Unit {
    override operator fun invoke() {
        presenter.listRowListener.onCharacterDispatch(presenter.character)
        return
    }
}
