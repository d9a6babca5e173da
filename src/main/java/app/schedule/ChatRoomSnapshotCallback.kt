/*
 * Turns a Firestore chat room document into a DTO, stores it and the document id in the owner's
 * repository, then reloads the owner's detail by rid. Every exit path calls hideLoading and
 * finishLoading.
 */
package app.schedule

import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import v4.StringUtils

class ChatRoomSnapshotCallback(private val owner: ChatRoomViewModel) : Function1<DocumentSnapshot?, Unit> {
    override fun invoke(snapshot: DocumentSnapshot?) {
        // A null snapshot throws on the !! and is handled by the catch, as a parse failure is.
        val room = try {
            // With PREVIOUS, pending server timestamps read as their prior value.
            snapshot!!.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
        } catch (e: Exception) {
            e.message
            owner.hideLoading()
            owner.finishLoading()
            return
        }
        if (room == null) {
            owner.hideLoading()
            owner.finishLoading()
            return
        }
        val dto = room.toDto()
        owner.repository.replaceAll(StringUtils.singletonList(dto))
        val repo = owner.repository
        repo.insertEntries(StringUtils.singletonList(snapshot!!.id))
        owner.detail = repo.loadByRid(owner.rid)
        owner.hideLoading()
        owner.finishLoading()
    }
}
