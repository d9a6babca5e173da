package controller

import app.api.requests.RoomActionLauncher
import com.quanefen.sight.view.ChatGroupSettingsActivity
import sound.CharacterDetail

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
        RoomActionLauncher.shared().fetchRoom(
            roomId,
            success = { result ->
                val detail = result as? CharacterDetail
                if (detail != null) view.onScheduleReceived(detail)
                view.hideCalendar()
            },
            error = { view.dismissProgressDialog() }
        )
    }
}
