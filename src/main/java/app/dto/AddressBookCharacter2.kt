package app.dto

import java.io.Serializable

/**
 * Character stored in the local address book (table t_address_books), one row per character
 * and section. Mutable so that DAOs and response converters can fill it field by field.
 */
data class AddressBookCharacter2(
    @JvmField var addressBookID: String = "",
    @JvmField var sectionID: String = "",
    @JvmField var cid: String = "",
    @JvmField var accountId: Long = 0L,
    @JvmField var characterName: String = "",
    @JvmField var dcName: String = "",
    @JvmField var world: String = "",
    @JvmField var portrait: String = "",
    @JvmField var isSightUser: Boolean = false,
    @JvmField var isVisibleOnlineStatus: Boolean = false,
    @JvmField var hasDeleted: Boolean = false,
    @JvmField var onlineStatus: Int = 0,
    @JvmField var isFriend: Boolean = false,
    /** Member of the character's free company. */
    @JvmField var isFreeCompanyMember: Boolean = false,
    @JvmField var freeCompanyName: String = "",
    /** Member of one of the character's linkshells. */
    @JvmField var isLinkShellMember: Boolean = false,
    @JvmField var belongLinkShellList: String = "",
    /** Member of one of the character's cross-world linkshells. */
    @JvmField var isCWLSMember: Boolean = false,
    @JvmField var belongCWLSList: String = "",
    @JvmField var isFavorited: Boolean = false,
    /** Known to the app but not in the address book. */
    @JvmField var isNotExistAddressBook: Boolean = false,
    /** On the black list, in either direction. */
    @JvmField var isBlackList: Boolean = false,
    /** Blocked, in either direction. */
    @JvmField var isBlocked: Boolean = false,
    /** Picked in a multi-select list. */
    @JvmField var isSelected: Boolean = false,
) : Serializable {

    /** Empty character carrying only an online status (0 = unknown). */
    constructor(onlineStatus: Int) : this() {
        this.onlineStatus = onlineStatus
    }

    val blocked: Boolean get() = isBlocked

    /** The character id (cid). */
    val characterId: String get() = cid

    /** Same as [cid]. */
    val uid: String get() = cid

    /** The account id under its JSON name. */
    val accid: Long get() = accountId

    /** True once the character has a row in an address book section. */
    val isRegistered: Boolean get() = !isNotExistAddressBook && addressBookID.isNotEmpty()

    /** Blocked in either direction or on the black list in either direction. */
    fun isBlockedOrBlackList(): Boolean = isBlocked || isBlackList

    @get:JvmName("blockedOrBlackList")
    val isBlockedOrBlackList: Boolean get() = isBlockedOrBlackList()

    /** A character that can still be contacted: not deleted, blocked or black-listed. */
    fun isAvailable(): Boolean = !hasDeleted && !isBlockedOrBlackList()
}
