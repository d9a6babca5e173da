package app.model

/**
 * Kind of a chat room; [raw] is the chatType text stored with the room.
 */
enum class RoomType(val raw: String) {
    /** One-to-one talk. */
    TALK("talk"),
    GROUP("group"),
    FREE_COMPANY("fc_chat");

    companion object {
        @JvmField val PRIVATE = TALK
        @JvmField val FC_CHAT = FREE_COMPANY

        /** The type stored as [raw]; unknown text throws. */
        @JvmStatic
        fun fromRaw(raw: String?): RoomType = of(raw) ?: throw IllegalArgumentException("unknown chatType: $raw")

        /** The type stored as [raw], or null when none matches. */
        @JvmStatic
        fun of(raw: String?): RoomType? = entries.firstOrNull { it.raw == raw }
    }
}
