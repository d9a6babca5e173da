package com.quanefen.sight.dto.response

import json.JsonName
import app.model.FellowshipInfo
import java.io.Serializable

/**
 * @description フェローシップリストレスポンス
 */
data class FellowshipListResponse(
    @field:JsonName("fellowships") var fellowships: List<FellowshipInfo>
) : Serializable {
}
