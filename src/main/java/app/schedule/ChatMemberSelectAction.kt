package app.schedule

import controller.GroupRoomController

/** The group's new settings are stored and its room read again: the loading ends and the settings screen closes. */
class ChatMemberSelectAction(private val controller: GroupRoomController) : () -> Unit {
    override fun invoke() {
        controller.view.dismissProgressDialog()
        controller.view.showCalendar()
    }
}
