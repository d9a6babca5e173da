package com.quanefen.sight.common.util

import com.quanefen.sight.SightApplication
import java.util.Properties

/**
 * App settings from the bundled assets file app.properties. The file is read once, on first use
 * after the application has started; a missing key reads as an empty string.
 */
object AppConfig {

    private const val FILE_NAME = "app.properties"

    @JvmField
    val properties: Properties = Properties()

    @Volatile
    private var loaded = false

    init {
        load()
    }

    private fun load(): Properties {
        if (loaded) return properties
        synchronized(this) {
            if (!loaded) {
                try {
                    SightApplication.instance.assets.open(FILE_NAME).use { properties.load(it) }
                    loaded = true
                } catch (e: Exception) {
                    // Not started yet (or no file): tried again on the next read.
                }
            }
        }
        return properties
    }

    @JvmStatic
    operator fun get(key: String): String = load().getProperty(key, "")

    @JvmStatic
    fun getValue(key: String): String = get(key)

    @JvmStatic
    fun getInt(key: String): Int = get(key).trim().toIntOrNull() ?: 0

    /** Java-side accessor: AppConfig.Reader.get(key). */
    object Reader {
        @JvmStatic
        fun get(key: String): String = AppConfig[key]
    }

    /** Java- and Kotlin-side accessor: AppConfig.ConfigLookup.getProperty(key) / lookup(key). */
    object ConfigLookup {
        @JvmStatic
        fun getProperty(key: String): String = AppConfig[key]

        @JvmStatic
        fun lookup(key: String): String = AppConfig[key]
    }
}
