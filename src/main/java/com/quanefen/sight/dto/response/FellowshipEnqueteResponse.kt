/*
 * Holds one Enquete under the JSON key "enquete", paired with a Long "updatedAt" timestamp.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.Enquete
import java.io.Serializable

data class FellowshipEnqueteResponse(
    @field:JsonName("updatedAt") var updatedAt: Long,
    @field:JsonName("enquete") var enquete: Enquete
) : Serializable {
}
