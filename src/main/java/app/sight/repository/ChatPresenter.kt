package app.sight.repository

import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry
import com.quanefen.sight.dto.response.ScheduleUpcoming

/** What a chat room screen asks of its presenter. */
interface ChatPresenter {
    /** The room's title for the schedule views. */
    val scheduleTitle: String?

    /** For a talk room, the other party's character id. */
    val scheduleSubtitle: String?

    fun getRoomName(): String?

    /** Starts listening to the room's messages. */
    fun start()

    /** Stops listening; the presenter is not used afterwards. */
    fun release()

    fun loadPreviousMessages()

    fun resendMessage(message: ChatMessage)

    fun sendReaction(uuid: String, reaction: ReactionEmojiEntry)

    /** Finds the room's next schedule and hands it with its answer status to callback. */
    fun loadUpcomingSchedules(rid: String, callback: (ScheduleUpcoming, Int) -> Unit)
}
