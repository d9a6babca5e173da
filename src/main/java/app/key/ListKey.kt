package app.key

/**
 * Keys of the address book's special lists in the map of sections the address book is loaded
 * into.
 */
enum class ListKey {
    FAVORITE_LIST,
    BLOCK_LIST,
    BLACK_LIST,

    /** The other sections: friend list, linkshells, free company and chat connections. */
    ADDRESS_BOOK
}
