package store

import app.activity.SightDataCache

/**
 * Resets the app's cached stores when the widgets' screen state service sets up its channel (its
 * first start in this process): the cached texts are dropped, so the next lookup reads them again
 * in the app's language, as after a language or skin change.
 */
object StoreReset {
    @JvmStatic
    fun reset() {
        SightDataCache.clear()
    }
}
