/*
 * Carries the MemberInfo list under the JSON key "members", together with a Long "updatedAt"
 * timestamp.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.MemberInfo
import java.io.Serializable

data class FellowshipMembersResponse(
    @field:JsonName("updatedAt") var updatedAt: Long,
    @field:JsonName("members") var members: List<MemberInfo>
) : Serializable {
}
