package requests

/** Provider for reports of chat rooms and of group and talk room messages. */
class RoomApi private constructor() : ApiClient() {
    companion object {
        @Volatile
        private var instance: RoomApi? = null

        @JvmStatic
        fun getInstance(): RoomApi = instance ?: synchronized(this) {
            instance ?: RoomApi().also { instance = it }
        }
    }
}
