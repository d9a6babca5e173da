/*
 * Reads one chat document from Firestore and pushes its member IDs to the view as filters, while
 * ChatLoadListener sends the view back when the schedule is cleared. loadMembers is asynchronous,
 * so memberCids is only replaced inside the success callback.
 */
package app.schedule

import android.content.Context
import address.book.ScheduleListener
import app.api.requests.ChatRoomsCollection
import app.sight.repository.FilterView
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse

class ChatMembersLoader(
    val view: FilterView, chatId: String,
    context: Context
) {

    class ChatLoadListener(
        val loader: ChatMembersLoader
    ) : ScheduleListener {
        override fun onReset() {
            //NO NEED
        }

        override fun onChanged() {
            //NO NEED
        }

        override fun onCleared() {
            loader.view.handleBack()
        }
    }

    val repository = ChatRoomsCollection(chatId)
    var memberCids = mutableListOf<String>()

    fun loadMembers() {
        repository.firestore
            .collection(repository.getCollectionName())
            .document(repository.documentId)
            .get()
            .addOnSuccessListener { snapShot ->
                val emptyList = emptyList<String>()
                // A document that cannot be mapped to the response type yields an empty filter
                // list rather than an error.
                val response = try {
                    snapShot.toObject(FirestoreChatMembersResponse::class.java)
                } catch (e: Exception) {
                    e.message
                    view.setFilters(emptyList)
                    return@addOnSuccessListener
                }
                response?.apply {
                    this@ChatMembersLoader.memberCids.clear()
                    this@ChatMembersLoader.memberCids = memberCids
                    view.setFilters(this@ChatMembersLoader.memberCids)
                } ?: run {
                    view.setFilters(emptyList)
                }
            }.addOnFailureListener {
                //NO NEED
            }
    }
}
