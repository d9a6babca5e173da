package app.dto

import com.google.gson.Gson
import com.quanefen.sight.db.room.dto.ScripWidgetConfig

/**
 * Room type converter: stores a ScripWidgetConfig as JSON text (the config column of the scrip widget table).
 */
class ScripWidgetConfigConverter {
    private val gson = Gson()

    fun toJson(value: ScripWidgetConfig): String = gson.toJson(value)

    fun fromJson(value: String): ScripWidgetConfig = gson.fromJson(value, ScripWidgetConfig::class.java)
}
