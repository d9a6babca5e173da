/*
 * Carries the RecruitmentInfo list under the JSON key "recruitments", together with a Long
 * "updatedAt" timestamp.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.RecruitmentInfo
import java.io.Serializable

data class FellowshipRecruitingResponse(
    @field:JsonName("updatedAt") var updatedAt: Long,
    @field:JsonName("recruitments") var recruitments: List<RecruitmentInfo>
) : Serializable {
}
