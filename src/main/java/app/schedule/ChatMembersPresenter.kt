/*
 * Presents a chat room's member list. The constructor copies the given member ids. fetchMembers
 * reads the room's Firestore document once, maps it to a members response and pushes its
 * memberCids to the view as tags.
 */
package app.schedule

import android.content.Context
import app.api.requests.ChatRoomPath
import app.character.CharacterRepository
import app.listeners.CallbackAdapter
import app.sight.repository.TagEditView
import address.book.ScheduleListener
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.google.firebase.firestore.DocumentSnapshot
import gb.IterableHelpers
import gb.x_2

/**
 *
 * 聊天室内成员查看的Presenter
 *
 */
class ChatMembersPresenter(
    val view: TagEditView,
    rid: String,
    masterCid: String,
    members: List<String>,
    context: Context,
) {

    var memberCids: MutableList<String> = ArrayList()
    val selection = CharacterRepository()
    /**
     * Built from rid; its firestore, rootPath and roomId locate the document that fetchMembers
     * reads.
     */
    val chatRoom = ChatRoomPath(rid)

    init {
        memberCids = IterableHelpers.toMutableList(members)

    }

    /**
     * Only onCleared acts, sending the view back through handleBack; change and reset events are
     * ignored.
     */
    class MemberViewListener : ScheduleListener {
        private val presenter: ChatMembersPresenter

        constructor(presenter: ChatMembersPresenter) {
            this.presenter = presenter
        }

        override fun onChanged() {}
        override fun onCleared() {
            presenter.view.handleBack()
        }

        override fun onReset() {}
    }


    /**
     * Reads the room document once; a mapping error or a missing document sets x_2.EMPTY as the tags.
     */
    fun fetchMembers() {
        chatRoom.firestore.collection(chatRoom.rootPath()).document(chatRoom.roomId).get()
            .addOnSuccessListener(CallbackAdapter(6, { ds: Any? ->
                val response: FirestoreChatMembersResponse?
                try {
                    response = (ds as DocumentSnapshot).toObject(FirestoreChatMembersResponse::class.java)
                } catch (ex: Exception) {
                    ex.message
                    view.setTags(x_2.EMPTY)
                    return@CallbackAdapter Unit
                }

                if (response != null) {

                    // Clearing empties the previous list object before the reference is swapped,
                    // so any holder of the old list ends up with an empty list rather than the new
                    // members.
                    this.memberCids.clear()
                    this.memberCids = response.memberCids as ArrayList<String>
                    view.setTags(memberCids)
                    return@CallbackAdapter Unit
                }
                view.setTags(x_2.EMPTY)
            }))
            .addOnFailureListener(com.google.firebase.firestore.b_2(this, 2))
    }
}
