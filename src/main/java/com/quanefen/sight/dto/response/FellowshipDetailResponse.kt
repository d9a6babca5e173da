package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.FellowshipDetail
import java.io.Serializable

/**
 * @description フェローシップ詳細レスポンス
 */
data class FellowshipDetailResponse(
    @field:JsonName("updatedAt") var updatedAt: Long,
    @field:JsonName("fellowship") var fellowship: FellowshipDetail
) : Serializable {
}
