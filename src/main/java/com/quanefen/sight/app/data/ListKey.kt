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
        ADDITIONAL("additional");

        companion object {
            @JvmStatic
            fun fromValue(value: String?): AddressBookSectionType? =
                values().firstOrNull { it.value.equals(value, ignoreCase = true) }
        }
    }
}
