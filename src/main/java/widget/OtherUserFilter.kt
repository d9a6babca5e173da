/*
 * Keeps every address book entry except one whose cid equals the current session id.
 */
package widget

import app.dto.AddressBookCharacter2
import com.quanefen.sight.SightApplication

object OtherUserFilter : Function1<AddressBookCharacter2, Boolean> {
    override fun invoke(it: AddressBookCharacter2): Boolean {
        return it.cid != SightApplication.sessionId
    }
}
