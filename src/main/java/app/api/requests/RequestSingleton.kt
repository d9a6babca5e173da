/*
 * Provides one lazily created RequestSingleton; getInstance is synchronized, so concurrent first
 * calls still build only one.
 */
package app.api.requests

class RequestSingleton private constructor() : BaseApiProvider() {
    companion object {
        private var instance: RequestSingleton? = null

        @Synchronized
        fun getInstance(): RequestSingleton {
            return instance ?: RequestSingleton().also { instance = it }
        }
    }
}
