/*
 * Schedule listener that acts only on reset. It clears the activity's pending-navigation flag
 * first and then opens the talk room by name. Change and clear events do nothing.
 */
package com.quanefen.sight.view

import address.book.ScheduleListener

class ChatRoomDismissCallback(
    val activity: ChatRoomMemberSelectActivity,
    val roomName: String
) : ScheduleListener {

    override fun onReset() {
        activity.pendingNavigation = false
        activity.openTalkRoom(roomName)
    }

    override fun onChanged() {
    }

    override fun onCleared() {
    }
}
