package app.dto

import com.google.gson.Gson
import com.quanefen.sight.dto.response.TomestoneResponse

/**
 * Room type converter: stores a TomestoneResponse as JSON text (the data column of the tomestone widget table).
 */
class TomestoneConverter {
    private val gson = Gson()

    fun dataToString(value: TomestoneResponse): String = gson.toJson(value)

    fun stringToData(value: String): TomestoneResponse = gson.fromJson(value, TomestoneResponse::class.java)
}
