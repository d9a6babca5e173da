package app.list

/**
 * Section ids of the user's own address book lists, as stored with their members; the same keys
 * name the lists in the address book response.
 */
object UserAddressBookMapKeys {
    const val FAVORITELIST = "favoriteList"
    const val BLOCKLIST = "blockList"
}
