/*
 * Supplies "chatrooms" as the collection name for a RoomCollection built from the room id.
 */
package app.api.requests

class ChatRoomPath(rid: String): RoomCollection(rid)  {
    private val path = "chatrooms"

    override fun getCollectionName(): String {
        return path
    }
}
