/*
 * Suspend request function for an ApiClient task. Given the request headers, it calls the chat
 * service's deleteMember with the room id and a FirestoreChatGroupMemberRequest wrapping the
 * character id.
 */
package api

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest
import retrofit2.Response

/** Removes the character cid from the group room rid. */
class ChatMemberRequest(
    private val rid: String,
    private val cid: String
) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.firestoreChatService.deleteMember(
            headers,
            rid,
            FirestoreChatGroupMemberRequest(cid)
        )
}
