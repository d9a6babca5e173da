/*
 * Saves the chat members of room rid locally. The store method calls updateWarning with rid and
 * the current character id, then inserts every DTO, all on the calling thread.
 */
package app.addressbook

import app.dto.FirestoreChatMemberDto
import com.quanefen.sight.SightApplication
import app.data.AppContainer

class StoreChatMembersCoroutine(
	private val rid: String,
	private val dtos: List<FirestoreChatMemberDto>
) {
	fun store() {
		val db = AppContainer.getInstance().database
		val myCharacterId = SightApplication.getMyCharacterId()
		db.satisfactionStore().updateWarning(rid, myCharacterId)
		db.satisfactionStore().insertAll(dtos)
	}
}
