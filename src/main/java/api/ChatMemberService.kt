package api

/** Provider for changes to a chat room's members. */
class ChatMemberService private constructor() : ApiClient() {

    /** Hands out the one shared instance. */
    object Provider {
        @Volatile
        private var instance: ChatMemberService? = null

        @JvmStatic
        fun get(): ChatMemberService = instance ?: synchronized(this) {
            instance ?: ChatMemberService().also { instance = it }
        }
    }
}
