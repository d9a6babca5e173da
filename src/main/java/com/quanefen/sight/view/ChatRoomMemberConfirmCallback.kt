/*
 * Schedule listener that adds the given members to the named room on both reset and change events.
 * It ignores clear events.
 */
package com.quanefen.sight.view

import address.book.ScheduleListener

class ChatRoomMemberConfirmCallback(
    val activity: ChatRoomMemberSelectActivity,
    val roomName: String,
    val members: List<String>
) : ScheduleListener {

    override fun onReset() {
        activity.addMembersToRoom(roomName, members)
    }

    override fun onChanged() {
        activity.addMembersToRoom(roomName, members)
    }

    override fun onCleared() {
    }
}
