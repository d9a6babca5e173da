/*
 * Keeps a mutable, nullable companion slot for a shared instance, which starts as null.
 */
package app.api.requests

class ChatRoomHolder : BaseApiProvider() {

    companion object {

        var instance: ChatRoomHolder? = null

    }

}
