package com.quanefen.sight.app.data

/**
 * Keys of the address book lists.
 */
object ListKey {

    /** Kind of an address book section; value is the sectionType stored with the section. */
    enum class AddressBookSectionType(val value: String) {
        FR("fr"),
        LS("ls"),
        CWLS("cwls"),
        FC("fc"),
        ADDITIONAL("additional"),
        // The other lists of an address book response, keyed as the response names them.
        CHAT("chatConnectionList"),
        BLACK("blackList"),
        BLOCK("blockList"),
        FAVORITE("favoriteList");

        companion object {
            @JvmStatic
            fun fromValue(value: String?): AddressBookSectionType? =
                values().firstOrNull { it.value.equals(value, ignoreCase = true) }
        }
    }
}
