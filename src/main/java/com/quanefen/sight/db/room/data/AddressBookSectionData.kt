package com.quanefen.sight.db.room.data

import app.dto.AddressBookCharacter2
import app.dto.AddressBookSectionDto

/**
 * One address book section (its row) with the characters that belong to it.
 */
open class AddressBookSectionData(
    open var dto: AddressBookSectionDto = AddressBookSectionDto(),
    open var characters: List<AddressBookCharacter2> = emptyList()
) {
    /** The section's members, in list order. */
    val entries: List<AddressBookCharacter2>
        get() = characters
}
