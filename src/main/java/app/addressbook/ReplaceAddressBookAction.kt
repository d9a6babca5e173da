/*
 * Overwrites the stored address book with one map: section entities and character rows are
 * collected first, then both tables are cleared and refilled.
 */
package app.addressbook

import com.quanefen.sight.repository.AddressBookRepository
import app.key.ListKey
import app.dto.AddressBookCharacter2 as QuicklistEntity
import sound.AddressBookSection

class ReplaceAddressBookAction(
    private val addressBook: Map<ListKey, List<AddressBookSection>>,
    private val repository: AddressBookRepository
) {
    suspend operator fun invoke() {
        val entities = addressBook
            .map { it.value }
            .flatMap { it.map { table -> table.entity } }
        val quicklistEntities: MutableList<QuicklistEntity> = arrayListOf()
        // Walks keys in ListKey declaration order; a key absent from the map contributes no
        // characters.
        ListKey.values().forEach {
            (addressBook[it] ?: emptyList()).forEach { table ->
                quicklistEntities.addAll(table.characters)
            }
        }
        // Clears before inserting, so the caller's surrounding transaction is what hides the empty
        // intermediate tables.
        repository.database.addressBookSectionDao().clear()
        repository.database.addressBookCharacterDao().clear()
        repository.database.addressBookSectionDao().insertAll(ArrayList(entities))
        repository.database.addressBookCharacterDao().insertAll(quicklistEntities)
    }
}
