/*
 * Creates a Firestore chat talk room named roomName through the application's firestoreChatService
 * and returns the result untyped.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatTalkRoomCreateRequest

suspend fun postFirestoreChatTalkRoomRequestData(requestMap: Map<String, Any>, roomName: String):Any? = SightApplication.instance.firestoreChatService.createTalkRoom(
    requestMap, FirestoreChatTalkRoomCreateRequest(roomName)
)
