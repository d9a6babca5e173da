package app.api.requests

class ChatRoomsCollection(rid: String): RoomCollection(rid) {
    /**
     * Fixed collection name for these rooms. rid passes to RoomCollection unchanged.
     */
    override fun getCollectionName(): String { return "fc-chatrooms" }
}
