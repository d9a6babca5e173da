package resource

import app.activity.SightDataCache
import app.error.AnalyticsEvent2

/** The app's dialog texts, looked up by name in the cached sight data. */
class TextResources private constructor() {

    /** The dialog text named [name], or null when there is none. */
    fun message(name: String): AnalyticsEvent2? = SightDataCache.findEntryByName(name)

    /** Drops the cached texts so the next lookup reads them again (e.g. after a skin change). */
    fun reset() {
        SightDataCache.clear()
    }

    companion object {
        @JvmField val instance = TextResources()
    }
}
