package app.addressbook

import app.dto.AddressBookCharacter2
import com.quanefen.sight.repository.AddressBookRepository

/**
 * Stores characters added to the favorite list (each already carrying the favorite section id)
 * with the address book's characters.
 */
class AddFavoriteListAction(
    private val repository: AddressBookRepository,
    private val characters: List<AddressBookCharacter2>
) {
    operator fun invoke() {
        repository.database.itemDao().insertAll(characters)
    }
}
