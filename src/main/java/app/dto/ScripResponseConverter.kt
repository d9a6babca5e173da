package app.dto

import com.google.gson.Gson
import com.quanefen.sight.dto.response.ScripResponse

/**
 * Room type converter: stores a ScripResponse as JSON text (the data column of the scrip widget table).
 */
class ScripResponseConverter {
    private val gson = Gson()

    fun toJson(value: ScripResponse): String = gson.toJson(value)

    fun fromJson(value: String): ScripResponse = gson.fromJson(value, ScripResponse::class.java)
}
