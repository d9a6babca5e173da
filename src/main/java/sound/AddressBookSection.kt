package sound

import com.quanefen.sight.db.room.data.AddressBookSectionData
import app.dto.AddressBookCharacter2
import app.dto.AddressBookSectionDto

/**
 * One address book section (friend list, linkshell, free company, ...) with its characters.
 */
class AddressBookSection : AddressBookSectionData() {
    /** The section row, the same as [dto]. */
    var section: AddressBookSectionDto
        get() = dto
        set(value) {
            dto = value
        }

    /** The section row, as stored in the section table. */
    val entity: AddressBookSectionDto get() = section

    /** The section row, as the list headers and the name sort read it. */
    val header: AddressBookSectionDto get() = section
    val entry: AddressBookSectionDto get() = section

    /** The section's characters; empty when none are set. */
    val items: List<AddressBookCharacter2> get() = characters.orEmpty()

    /** Same as [items]. */
    val members: List<AddressBookCharacter2> get() = characters.orEmpty()
}
