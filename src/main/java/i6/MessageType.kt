package i6

/**
 * Kind of a chat message, stored in the message's "type" field as [code]. The order matters:
 * the chat adapters treat ordinals 0, 1, 3, 4 and 5 as balloon messages.
 */
enum class MessageType(val code: String) {
    TEXT("text"),
    STAMP("stamp"),
    SYSTEM("system"),
    DELETE("delete"),
    CENSOR("censor"),
    QUOTE("quote"),
    DATELINE("dateline"),
    UNKNOWN("");

    companion object {
        /** The type stored as [code], or null for an unknown code. */
        @JvmStatic
        fun fromCode(code: String?): MessageType? = values().firstOrNull { it.code == code && it != UNKNOWN }

        /** The type stored as [code], or [UNKNOWN] for an unknown code. */
        @JvmStatic
        fun lookup(code: String?): MessageType = fromCode(code) ?: UNKNOWN
    }
}
