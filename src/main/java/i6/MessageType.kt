package i6

/** Kind of a chat message, stored in the message's "type" field as [code]. */
enum class MessageType(val code: String) {
    TEXT("text"),
    STAMP("stamp"),
    QUOTE("quote"),
    DELETE("delete"),
    CENSOR("censor"),
    SYSTEM("system"),
    DATELINE("dateline");

    companion object {
        /** The type stored as [code], or null for an unknown code. */
        @JvmStatic
        fun fromCode(code: String?): MessageType? = values().firstOrNull { it.code == code }
    }
}
