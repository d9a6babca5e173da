/*
 * Handles Firestore snapshot events for chat rooms, casting the untyped owner and value according
 * to id. On the list path it reloads rooms from ChatRoomRepository, stores them on the
 * ChatRoomStoreImpl owner, and, when online with document changes, hands copies to
 * SnapshotChangesTask on the cpu dispatcher. On the single-room path it copies the last-message
 * fields and unread count from the document into the locally stored room, saves it and refreshes
 * the presenter.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import app.character.ChatRoomRepository
import address.book.ErrorDialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.schedule.ChatRoomPresenter

class ChatRoomListener(
    val that: Any,
    val id: Int
): EventListener<Any> {
    override fun onEvent(value: Any?, error: FirebaseFirestoreException?) {
        // id 0 listens to the room list query, any other id to a single room document
        when (id) {
            0 -> {
                // Here that must be a ChatRoomStoreImpl, or the cast throws ClassCastException; a
                // null value still passes the nullable QuerySnapshot cast.
                val owner = that as ChatRoomStoreImpl
                val snapshot = value as QuerySnapshot?
                val rooms = ChatRoomRepository.findRooms(owner.userId)
                    .filter { it.room.updatedAt > 0L }
                    .toMutableList()
                // Rooms whose updatedAt is 0 or less were filtered out above, so owner.rooms holds
                // only rooms that have been updated.
                owner.rooms = rooms
                // A list of copies, so the background task and the cache get room objects apart
                // from those in owner.rooms.
                val copiedRooms = rooms.map { it.copy() }.toMutableList()
                val baseContext = SightApplication.instance.baseContext
                if (ErrorDialogHelper.isOnline(baseContext)) {
                    // Errors are checked only while online; the store goes back to wait without
                    // touching cachedRooms.
                    if (error != null) {
                        owner.setState(ChatRoomStoreImpl.State.wait)
                        return
                    }
                    // Only a non-null snapshot with at least one document change starts the task,
                    // and the listener returns without setting any state here.
                    if (snapshot != null && snapshot.documentChanges.isNotEmpty()) {
                        CoroutineScope(dc.AppDispatchers.cpu).launch(
                            block = ChatRoomStoreImpl.SnapshotChangesTask(snapshot, owner, copiedRooms)
                        )
                        return
                    }
                    // A null snapshot or one without changes lands here and ends in wait.
                    ChatRoomStoreImpl.notifyNoChanges()
                    owner.setState(ChatRoomStoreImpl.State.wait)
                    return
                }
                // Offline, the copies become cachedRooms and both snapshot and error are ignored.
                owner.cachedRooms = copiedRooms
                owner.setState(ChatRoomStoreImpl.State.wait)
            }
            else -> {
                // Here that must be a ChatRoomPresenter and value a DocumentSnapshot.
                val presenter = that as ChatRoomPresenter
                val snapshot = value as DocumentSnapshot?
                if (error != null) return
                if (snapshot == null) return
                // Conversion failures end the event silently; PREVIOUS gives pending server
                // timestamps their last known value.
                val response = try {
                    snapshot.toObject(
                        FirestoreChatRoomResponse::class.java,
                        DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
                    )
                } catch (e: Exception) {
                    return
                }
                val dto = response?.toDto() ?: return
                val repository = presenter.repository
                // The room is looked up by presenter.roomId, not by the snapshot; a room not
                // stored locally drops the update.
                val detail = repository.findRoom(presenter.roomId) ?: return
                detail.room.lastMessage = dto.lastMessage
                detail.room.lastMessageAt = dto.lastMessageAt
                detail.room.lastMessageSender = dto.lastMessageSender
                val room = detail.room
                room.unreadCount = dto.unreadCount
                presenter.currentRoom = detail
                // The room is saved before onRoomUpdated and updateView run, and currentRoom
                // already points at the updated detail.
                repository.roomTable().update(listOf(room))
                presenter.view.onRoomUpdated()
                presenter.updateView()
            }
        }
    }

}
