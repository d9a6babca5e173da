/*
 * Callback that hands the row's current message and character to its listener's recall handler.
 */
package app.chat.row

internal class RefreshAction(val instance: ChatRowView) : () -> Unit {

    override fun invoke() {
        val nav = instance.listRowListener
        val msg = instance.message
        val c = instance.character

        nav.onMessageRecall(msg, c)
    }
}
