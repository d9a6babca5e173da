package requests

/** Provider for reports of free company chat messages. */
class MessageApi private constructor() : ApiClient() {
    companion object {
        @Volatile
        private var instance: MessageApi? = null

        @JvmStatic
        fun getInstance(): MessageApi = instance ?: synchronized(this) {
            instance ?: MessageApi().also { instance = it }
        }
    }
}
