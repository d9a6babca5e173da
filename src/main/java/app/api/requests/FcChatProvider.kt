/*
 * Keeps one lazily created FcChatProvider, built under a lock with a second null check so that
 * concurrent first calls share it.
 */
package app.api.requests

/** Provider for opening free company chat rooms. */
class FcChatProvider private constructor() : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: FcChatProvider? = null

        @JvmStatic
        fun getInstance(): FcChatProvider = instance ?: synchronized(this) {
            instance ?: FcChatProvider().also { instance = it }
        }
    }
}
