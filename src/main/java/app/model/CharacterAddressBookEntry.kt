package app.model

/**
 * One row of a character's address-book memberships. [worldId] is the kind of group:
 * 1 friend (the default), 2 free company, 3 linkshell, 5 cross-world linkshell. [dcName] is only
 * set for cross-world linkshells.
 */
data class CharacterAddressBookEntry(
    val worldId: Int = 1,
    val name: String = "",
    val dcName: String = "",
)
