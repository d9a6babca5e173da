package app.schedule

import controller.GroupRoomController

import address.book.CharacterViews

/* Opens the topic with a member selection action once the request has completed. */
class SubscribeCallback(private val topic: String, private val listener: GroupRoomController) : (Void?) -> Unit {
    /**
     * The Void result carries nothing; only completion triggers opening the room.
     */
    override fun invoke(v1: Void?) {
        CharacterViews.openChatRoom(topic,
                ChatMemberSelectAction(listener)
        )
    }
}
