package app.api.requests

/** Provider for the free company chat room's calls. */
class ApiClient private constructor() : BaseApiProvider() {

    /** Hands out the shared provider. */
    class Accessor {
        fun get(): ApiClient = provider ?: synchronized(this) {
            provider ?: ApiClient().also { provider = it }
        }
    }

    companion object {
        @Volatile
        private var provider: ApiClient? = null

        @JvmField
        val instance = Accessor()
    }
}
