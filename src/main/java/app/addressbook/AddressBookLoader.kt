/*
 * Maps an address book response to character DTOs, hands them to onLoaded, then refreshes the
 * repository on an IO coroutine without waiting; a null response delivers an empty list and skips
 * the refresh.
 */
package app.addressbook

import app.dto.AddressBookCharacter2
import com.quanefen.sight.dto.response.AddressBookElement
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddressBookLoader(
	private val onLoaded: ((List<AddressBookCharacter2>) -> Unit)?,
	private val repository: AddressBookRepository?
) : (AddressBookElement?) -> Unit {

	override fun invoke(element: AddressBookElement?) {
		if (element != null) {
			val mapped = element.characters.map { it.toDto("additional") }
			// Keeps the first item per cid, so cids a, b, a become a, b.
			val uniqueList = mapped.distinctBy { it.cid }
			onLoaded?.invoke(uniqueList)

			CoroutineScope(Dispatchers.IO).launch {
				repository?.refresh(uniqueList)
			}
		} else {
			onLoaded?.invoke(emptyList())
		}
	}
}
