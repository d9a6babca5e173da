/*
 * After a group room is created, opens the returned rid's chat room with a
 * GroupRoomCreatedCallback. A null response or empty rid does nothing.
 */
package app.schedule

import controller.GroupRoomController

import address.book.CharacterViews
import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse

/** グループルーム作成後コールバック */
class RoomCreatedHandler(private val owner: GroupRoomController) : (FirestoreChatGroupRoomCreateResponse?) -> Unit {
    override fun invoke(res: FirestoreChatGroupRoomCreateResponse?) {
        res ?: return
        if (res.data.rid.isNotEmpty()) {
            CharacterViews.openChatRoom(res.data.rid, GroupRoomCreatedCallback(owner, res))
        }
    }
}
