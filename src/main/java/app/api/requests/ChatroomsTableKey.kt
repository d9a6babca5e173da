/*
 * Subclass of FirestoreClient2 whose label override returns "chatrooms".
 */
package app.api.requests

class ChatroomsTableKey(
    sessionKey: String
) : FirestoreClient2(sessionKey) {

    private val label = "chatrooms"

    override fun getLabel(): String {
        return label
    }
}
