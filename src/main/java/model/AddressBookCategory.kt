package model

/**
 * Tabs of the address book, in tab order; [position] is the tab's pager index.
 */
enum class AddressBookCategory(val position: Int, val title: String) {
    ALL(0, "All"),
    FRIEND_LIST(1, "Friends"),
    FREE_COMPANY(2, "Free Company"),
    LINKSHELLS(3, "Linkshells"),
    OTHER(4, "Other");

    /** Same as [position]. */
    val id: Int get() = position

    companion object {
        /** The category shown at pager [position], or null when none is. */
        @JvmStatic
        fun fromPosition(position: Int): AddressBookCategory? = entries.firstOrNull { it.position == position }
    }
}
