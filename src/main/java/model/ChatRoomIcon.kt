package model

import java.io.Serializable

/**
 * A chat room's icon: either a character's face ([cid] set) or a preset icon number ([no] > 0).
 */
data class ChatRoomIcon(
    val cid: String = "",
    val no: Int = 0,
) : Serializable {
    /** The preset icon number. */
    val roomId: Int get() = no
}
