/*
 * Runs one of several unrelated jobs chosen by the integer type, each reading its inputs by
 * casting the untyped fields first, second and third. Types 0 to 4 pick fixed branches and any
 * other value falls to the last branch, so the field contents must match what that branch casts or
 * a ClassCastException is thrown. The secondary constructor builds a type 3 job.
 */
package androidx.fragment.app

import app.character.AscByZComparator
import app.character.CharacterRepository
import app.character.DescByZComparator
import app.dto.FirestoreChatRoomDto
import app.ui.util.FinalState
import app.model.RoomType
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import event.EventSource
import ipc.invalidation.ClickHandler
import sound.CharacterDetail
import sound.ChatRoomItem

class TaskRunnable(val type: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {

    /**
     * Reorders its arguments so results lands in first, the repository in second and the order in
     * third, as branch 3 casts them.
     */
    constructor(repository: CharacterRepository, order: FinalState, results: ArrayList<*>) : this(3, results, repository, order)

    override fun run() {
        when(type) {
            0 -> {
                val operations = first as MutableList<SpecialEffectsController.Operation>
                val operation = second as SpecialEffectsController.Operation
                val finalState = third as DefaultSpecialEffectsController
                // The state is applied only while the operation is still in the list and it is
                // removed first, so running the same job again on the same list does nothing.
                if (operations.contains( operation)) {
                    operations.remove(operation)
                    val fragment = operation.fragment
                    val view = fragment.mView
                    operation.finalState.applyState(view)
                }
            }
            1 -> {
                val accountName = first as ClickHandler
                val password = second as EventSource

                password.fire()
            }
            2 -> {
                val detailVO = first as CharacterDetail
                val currentRoom = second as FirestoreChatRoomDto
                val repository = third as CharacterRepository
                detailVO.room = currentRoom
                val characterList =
                    repository.queryByRid(currentRoom.rid, currentRoom.joinedAtNS, limit = 1, orderBy = FinalState.DESC)
                // The room's newest stored message since the character joined, if any.
                detailVO.characterItem = characterList.firstOrNull()
                // Notes and scrips are both looked up by the room id together with the current
                // character id.
                detailVO.notes = repository.getNoteDao().queryList(currentRoom.rid, repository.currentCharacterId())
                detailVO.scrips = repository.getScripDao().findMessage(currentRoom.rid, repository.currentCharacterId())
            }
            3 -> {
                val characterRepository = second as CharacterRepository
                val composableLambdaInstance = third as FinalState
                val chatRooms = first as MutableList<ChatRoomItem>
                // Relations arrive in ASC order with nulls dropped, and only GROUP and TALK rooms
                // pass the filter.
                val roomList = characterRepository.getCacheDao().getRelationsForCid(characterRepository.currentCharacterId(), "ASC").filterNotNull()
                val filteredList = roomList
                    .filter { it.toRoomType() == RoomType.GROUP || it.toRoomType() == RoomType.TALK }

                for (chatRoom in filteredList) {
                    // A room that findByRid cannot resolve is skipped by continue. Rooms are
                    // appended to the caller's list, which is not cleared here, so any earlier
                    // entries stay.
                    chatRooms += characterRepository.findByRid(chatRoom.rid) ?: continue
                }

                // Ordinal 0 sorts with AscByZComparator and ordinal 1 with DescByZComparator. Any
                // other ordinal keeps the order in which rooms were added, and a list of zero or
                // one room is never sorted.
                when (composableLambdaInstance.ordinal) {
                    0 ->
                        if (chatRooms.size > 1) {
                            chatRooms.sortWith(AscByZComparator())
                        }
                    1 ->
                        if (chatRooms.size > 1) {
                            chatRooms.sortWith(DescByZComparator())
                        }
                }
            }
            4 -> {
                val documentReference = first as FirestoreClient
                val documentSnapshot = second as BundleReader
                val collectionSnapshot = third as LoadBundleTask

                FirestoreClient.x(documentReference, documentSnapshot, collectionSnapshot)
            }
            else -> {
                val workRequestLiveData = first as TransportManager
                val runnable = second as TraceMetric
                val delayInMillis = third as ApplicationProcessState

                TransportManager.f(workRequestLiveData, runnable, delayInMillis)
            }
        }
    }
}
