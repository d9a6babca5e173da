package app.sight.repository

import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry
import com.quanefen.sight.dto.response.ScheduleUpcoming

/**
 * What a chat room screen asks of its presenter. ScheduleListView names the same presenter
 * (title, subtitle, reactions, resending, the room's next schedule); the names here that it
 * lacks are kept, and the ones it has hand on to it.
 */
interface ChatPresenter : ScheduleListView {
    fun getRoomName(): String?

    /** Starts listening to the room's messages. */
    fun start()

    /** Stops listening; the presenter is not used afterwards. */
    fun release()

    fun loadPreviousMessages()

    /** Shows the stored room again. */
    fun refresh()

    fun resendMessage(message: ChatMessage) = showScheduleItem(message)

    fun sendReaction(uuid: String, reaction: ReactionEmojiEntry) = showScheduleDetail(uuid, reaction)

    /** Finds the room's next schedule and hands it with its answer status to callback. */
    fun loadUpcomingSchedules(rid: String, callback: (ScheduleUpcoming, Int) -> Unit) =
        showScheduleSlot(rid, callback)
}
