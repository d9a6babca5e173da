package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.FellowshipInfo
import java.io.Serializable

/**
 * @description フェローシップリストレスポンス
 */
data class FellowshipListResponse(
    @field:JsonName("fellowships") var fellowships: List<FellowshipInfo>
) : Serializable {
}
