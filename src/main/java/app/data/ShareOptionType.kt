package app.data

/**
 * Where a schedule is shared. The stored kind value is the constant's ordinal.
 * HEADER_1/HEADER_2 are the group rows of the share list; TEAM is a one-to-one talk,
 * TEAM_2 a chat group and ITEM a chat room picked from the list.
 */
enum class ShareOptionType(val value: Int) {
    NONE(0),
    HEADER_1(1),
    HEADER_2(2),
    ALL(3),
    TEAM(4),
    TEAM_2(5),
    ITEM(6);

    companion object {
        /** The type stored as [value]; unknown values map to [NONE]. */
        @JvmStatic
        fun fromValue(value: Int): ShareOptionType = entries.firstOrNull { it.value == value } ?: NONE
    }
}
