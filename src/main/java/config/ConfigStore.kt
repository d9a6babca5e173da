package config

import app.activity.SightDataCache

/** Integer settings from the app's defines table. */
class ConfigStore {
    /** The define's value, or -1 when the key is absent. */
    fun getInt(key: String): Int = SightDataCache.getIndex(key)

    companion object {
        @JvmStatic
        val instance: ConfigStore by lazy { ConfigStore() }
    }
}
