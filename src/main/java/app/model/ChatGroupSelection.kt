package app.model

import model.ChatRoomIcon
import java.io.Serializable

/**
 * A chat group picked as a share target: its name, its icon and its index in the picker.
 */
data class ChatGroupSelection(
    val name: String,
    val icon: ChatRoomIcon,
    val index: Int,
) : Serializable {
    val info: ChatRoomIcon get() = icon
    val channel: ChatRoomIcon get() = icon
    val worldId: Int get() = index
}
