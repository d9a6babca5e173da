package app.dto

import com.google.gson.Gson
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

/**
 * Room type converter: stores a SatisfactionWidgetConfig as JSON text (the config column of the satisfaction widget table).
 */
class SatisfactionWidgetConfigConverter {
    private val gson = Gson()

    fun convertDbJson(value: SatisfactionWidgetConfig): String = gson.toJson(value)

    fun convertDtoJson(value: String): SatisfactionWidgetConfig = gson.fromJson(value, SatisfactionWidgetConfig::class.java)
}
