/*
 * Once a group chat room is created, passes the room id from the creation response to the
 * controller's view.
 */
package app.schedule

import controller.GroupRoomController

import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse

class GroupRoomCreatedCallback(private val owner: GroupRoomController, private val response: FirestoreChatGroupRoomCreateResponse) :
    Function0<Unit> {
    override fun invoke() {
        owner.view.contactGroupResult(response.data.rid)
    }
}
