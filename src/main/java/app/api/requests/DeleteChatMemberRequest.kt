/*
 * Removes the member contentId from chat group groupId through the chat service, passing the
 * caller's headers on as given.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest

class DeleteChatMemberRequest(
	private val groupId: String,
	private val contentId: String
) {
	@Suppress("unused")
	suspend operator fun invoke(headers: Map<String, String>) =
		SightApplication.R.firestoreChatService.deleteMember(
			headers,
			groupId,
			FirestoreChatGroupMemberRequest(contentId)
		)
}
