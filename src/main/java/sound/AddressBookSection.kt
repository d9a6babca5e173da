package sound

import app.dto.AddressBookCharacter2
import app.dto.AddressBookSectionDto

/**
 * One address book section (friend list, linkshell, free company, ...) with its characters.
 */
class AddressBookSection {
    var section: AddressBookSectionDto = AddressBookSectionDto()
    var characters: List<AddressBookCharacter2> = ArrayList()

    /** The section row. */
    val dto: AddressBookSectionDto get() = section

    /** The section row, as stored in the section table. */
    val entity: AddressBookSectionDto get() = section

    /** The section's characters; empty when none are set. */
    val items: List<AddressBookCharacter2> get() = characters.orEmpty()

    /** Same as [items]. */
    val members: List<AddressBookCharacter2> get() = characters.orEmpty()
}
