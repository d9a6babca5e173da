package app.api.requests

import model.ChatRoomIcon as ChatGroupSettingsModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest

internal class FirestoreChatGroupSettingsRequestData(
    private val groupId: String,
    private val name: String,
    private val settings: ChatGroupSettingsModel?
) {
    /**
     * Throws NullPointerException when settings is null even though the constructor accepts null;
     * the check happens only when invoke runs.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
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
