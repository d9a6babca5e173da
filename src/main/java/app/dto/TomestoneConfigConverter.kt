package app.dto

import com.google.gson.Gson
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig

/**
 * Room type converter: stores a TomestoneWidgetConfig as JSON text (the config column of the tomestone widget table).
 */
class TomestoneConfigConverter {
    private val gson = Gson()

    fun toJson(value: TomestoneWidgetConfig): String = gson.toJson(value)

    fun fromJson(value: String): TomestoneWidgetConfig = gson.fromJson(value, TomestoneWidgetConfig::class.java)
}
