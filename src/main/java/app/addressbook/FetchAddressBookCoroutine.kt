/*
 * Saves an address book and then reports it back: the replace runs inside a Room transaction, and
 * the callback fires afterwards on the main dispatcher.
 */
package app.addressbook

import androidx.room.withTransaction
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.key.ListKey
import sound.AddressBookSection

class FetchAddressBookCoroutine(
    private val repository: AddressBookRepository,
    private val addressBook: Map<ListKey, List<AddressBookSection>>,
    private val callback: ((Map<ListKey, List<AddressBookSection>>) -> Unit)?
) {
    suspend fun run() {
        // Replace the stored address book atomically, then hand it back on the main thread.
        repository.database.withTransaction {
            ReplaceAddressBookAction(addressBook, repository).invoke()
        }
        // Reached only once the transaction returns, so an exception from the replace skips
        // delivery entirely.
        withContext(Dispatchers.Main) {
            DeliverAddressBookAction(callback, addressBook).invoke()
        }
    }
}
