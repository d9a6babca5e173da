package widget

import app.addressbook.CreateChatRoomCallback
import app.api.requests.BaseApiProvider
import app.api.requests.RequestSingleton
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatTalkRoomCreateRequest

class ChatListState : AddressBookViewModel() {
    /**
     * Both flags start false; this class never changes them itself.
     */
    var isSelected = false
    var isEnabled = false

    /** Opens the talk room with the character cid (the server creates it when needed); onCreated gets its room id. */
    fun createNewTalkRoom(cid: String, onCreated: (String) -> Unit, onError: (Throwable) -> Unit) {
        RequestSingleton.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                { headers: Map<String, String> ->
                    SightApplication.instance.firestoreChatService.createTalkRoom(headers, FirestoreChatTalkRoomCreateRequest(cid))
                },
                CreateChatRoomCallback(onError, onCreated),
                { e: Exception -> onError(e) }
            )
        )
    }

    /** Adds the characters cids to the group room rid; onAdded runs once the server has added them. */
    fun addParticipantsToRoom(rid: String, cids: List<String>, onAdded: () -> Unit, onError: (Throwable) -> Unit) {
        RequestSingleton.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                { headers: Map<String, String> -> SightApplication.instance.firestoreChatService.addMembers(headers, rid, cids) },
                { _: Void? -> onAdded() },
                { e: Exception -> onError(e) }
            )
        )
    }
}
