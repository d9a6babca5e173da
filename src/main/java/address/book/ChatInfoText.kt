package address.book

import app.dto.AddressBookCharacter2
import app.dto.FirestoreChatMessageDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil

/**
 * Builds the one-line texts shown for chat messages in lists and logs.
 */
object ChatInfoText {
    /**
     * Text of a system (group log) message: the string "chat_system_<subType>" filled with the
     * member names, joined by commas (none when the list is missing).
     */
    @JvmStatic
    fun buildGroupLogMessage(subType: String, members: List<String>?): String =
        ResourceUtil.formatString(
            SightApplication.instance.context,
            "chat_system_$subType",
            listOf(members.orEmpty().joinToString(", "))
        )

    /**
     * Last-message preview: "<sender>: <text>" when the sender is known, the bare text otherwise.
     * A blocked or blacklisted sender is shown by the mask string.
     */
    @JvmStatic
    fun format(message: FirestoreChatMessageDto, sender: AddressBookCharacter2?): String {
        val context = SightApplication.instance.context
        if (sender == null) return message.text
        val name = if (sender.isBlockedOrBlackList) {
            ResourceUtil.formatString(context, "common_mask_character", null)
        } else {
            sender.characterName
        }
        return "$name: ${message.text}"
    }
}
