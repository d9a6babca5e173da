/*
 * Keeps only entries flagged isSightUser whose cid differs from the current
 * SightApplication.sessionId.
 */
package widget

import app.dto.AddressBookCharacter2
import com.quanefen.sight.SightApplication

object ActiveSelfFilter : Function1<AddressBookCharacter2, Boolean> {
    override fun invoke(it: AddressBookCharacter2): Boolean {
        return it.isSightUser && it.cid != SightApplication.sessionId
    }
}
