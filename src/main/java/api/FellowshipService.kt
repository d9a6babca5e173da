package api

/** Provider for fellowship actions started from the fellowship screens. */
class FellowshipService private constructor() : ApiClient() {

    /** Hands out the one shared instance. */
    object Provider {
        @Volatile
        private var instance: FellowshipService? = null

        @JvmStatic
        fun get(): FellowshipService = instance ?: synchronized(this) {
            instance ?: FellowshipService().also { instance = it }
        }
    }
}
