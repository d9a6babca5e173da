/*
 * Pairs an AnswerRecord, read from the JSON key "enquete", with a Long "updatedAt" timestamp.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.AnswerRecord
import java.io.Serializable

data class FellowshipEnqueteResultsResponse(
    @field:JsonName("updatedAt") var updatedAt: Long = 0L,
    @field:JsonName("enquete") var enquete: AnswerRecord
) : Serializable {
}
