/*
 * Lazily creates one shared instance using double-checked locking.
 */
package app.api.requests

class SightInstanceHolder : BaseApiProvider() {

    companion object {

        /**
         * Renames the property getter so it does not clash with getInstance() on the JVM.
         */
        @get:JvmName("instanceProperty")
        @Volatile
        var instance: SightInstanceHolder? = null

        fun getInstance(): SightInstanceHolder {
            // Checking again inside the lock stops racing threads from creating two instances.
            return instance ?: synchronized(this) {
                instance ?: SightInstanceHolder().also {
                    instance = it
                }
            }
        }

        /** Same as [getInstance]. */
        fun get(): SightInstanceHolder = getInstance()

    }

}
