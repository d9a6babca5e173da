package app.dto

import com.google.gson.Gson
import com.quanefen.sight.dto.response.SatisfactionResponse

/**
 * Stores a SatisfactionResponse in the data column of t_satisfaction_datas as JSON text.
 */
class SatisfactionConverter {
    private val gson = Gson()

    fun fromDatabase(value: String): SatisfactionResponse =
        gson.fromJson(value, SatisfactionResponse::class.java)

    fun toDatabase(value: SatisfactionResponse?): String? =
        value?.let { gson.toJson(it) }
}
