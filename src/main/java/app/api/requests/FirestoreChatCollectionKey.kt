/*
 * Returns a fixed collection name as its label and hands the user id to the parent.
 */
package app.api.requests

class FirestoreChatCollectionKey(userId: String) : FirestoreClient2(userId) {

    private val collectionName = "fc-chatroom"

    override fun getLabel(): String {
        return collectionName
    }

}
