/*
 * Holds one address book section's ID, type, name, dcName and order; every field defaults to an
 * empty string or zero.
 */
package app.dto

data class AddressBookSectionDto(
    var sectionID: String = "",
    var sectionType: String = "",
    var sectionName: String = "",
    var dcName: String = "",
    var order: Int = 0
) {
    /** The section's shown name. */
    val name: String get() = sectionName
}
