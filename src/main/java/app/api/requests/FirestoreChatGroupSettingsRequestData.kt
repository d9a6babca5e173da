/*
 * Sends a chat group's new name and settings for groupId as one update body; the response carries
 * no body.
 */
package app.api.requests

import retrofit2.Response
import model.ChatRoomIcon as ChatGroupSettingsModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest

internal class FirestoreChatGroupSettingsRequestData(
    private val groupId: String,
    private val name: String,
    private val settings: ChatGroupSettingsModel?
) : suspend (Map<String, String>) -> Response<Void?> {
    /**
     * A null settings throws NullPointerException here before anything is sent, and its no value
     * goes into the body as an Int.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.R.firestoreChatService.updateSettings(
            headers,
            groupId,
            FirestoreChatGroupSettingsUpdateRequest(
                name,
                settings!!.no.toInt(),
                settings.cid
            )
        )
}
