package app.ui.util

/**
 * The time a home clock card shows: local time, server time or Eorzea time. The id is stored in
 * the timezone column of t_home_grid_menu.
 */
enum class EorzeaTimezone(val id: Int) {
    LT(0),
    ST(1),
    ET(2);

    companion object {
        /** The order a tap on a clock card steps through, wrapping at the end. */
        @JvmField
        val cycleOrder: List<EorzeaTimezone> = listOf(LT, ST, ET)

        /** The timezone stored under this id, or null for none or an unknown id. */
        @JvmStatic
        fun fromId(id: Int?): EorzeaTimezone? = entries.firstOrNull { it.id == id }
    }
}
