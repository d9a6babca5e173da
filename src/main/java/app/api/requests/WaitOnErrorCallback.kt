/*
 * Ignores the throwable and puts the owning ChatRoomStore back into the wait state, as the success
 * path does.
 */
package app.api.requests

class WaitOnErrorCallback(
    private val owner: ChatRoomStore
): (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        owner.state = ChatRoomStore.ChatRoomState.wait
        owner.updateState(ChatRoomStore.ChatRoomState.wait)
    }
}
