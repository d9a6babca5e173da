package app.model

/**
 * How a chat room is shown in the room list; [raw] is the displayStatus text stored with the room.
 */
enum class DisplayStatus(val raw: String) {
    NONE("none"),
    PINNED("pinned"),
    HIDE("hide");

    companion object {
        @JvmField val PINN = PINNED
        @JvmField val INVISIBLE = HIDE

        /** The status stored as [raw], or null when none matches. */
        @JvmStatic
        fun of(raw: String?): DisplayStatus? = entries.firstOrNull { it.raw == raw }
    }
}
