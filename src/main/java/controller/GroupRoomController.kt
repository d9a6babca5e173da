package controller

import app.api.requests.ApiRequestData
import app.api.requests.RoomActionLauncher
import app.schedule.RoomCreatedHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupRoomCreateRequest
import com.quanefen.sight.view.ChatGroupSettingsActivity
import model.ChatRoomIcon
import app.character.CharacterRepository

/**
 * Loads what the group chat settings screen shows: the chosen participants for a new group, or the
 * stored settings of an existing room.
 */
class GroupRoomController(val view: ChatGroupSettingsActivity) {

    fun load(roomId: String?, participantIds: List<String>?) {
        // A new group has no room yet; only its participants are shown.
        if (roomId == null) {
            view.showEvents(participantIds ?: emptyList())
            view.hideCalendar()
            return
        }
        // An existing room shows its stored settings (the room list keeps each room).
        CharacterRepository().loadByRid(roomId)?.let { view.onScheduleReceived(it) }
        view.showContent()
    }

    /** Opens a group room named name with the members and icon chosen; the new room is then shown. */
    fun createGroup(name: String, memberCids: List<String>, icon: ChatRoomIcon) {
        view.showLoadingStatus(true)
        RoomActionLauncher.shared().requestAsync(
            ApiRequestData(
                requestApi = { headers: Map<String, String> ->
                    SightApplication.instance.firestoreChatService.createGroupRoom(
                        headers, FirestoreChatGroupRoomCreateRequest(name, icon.no, icon.cid, memberCids)
                    )
                },
                onSuccess = RoomCreatedHandler(this),
                onCompleted = { view.showLoadingStatus(false) }
            )
        )
    }
}
