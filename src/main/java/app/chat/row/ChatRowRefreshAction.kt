/*
 * Forwards the row's character to the list listener's refresh callback.
 */
package app.chat.row

class ChatRowRefreshAction(val presenter: ChatRowView) : () -> Unit {
    override operator fun invoke() {
        presenter.listRowListener.onCharacterRefresh(presenter.character)
        return
    }
}
