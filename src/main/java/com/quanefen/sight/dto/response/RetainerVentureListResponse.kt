/*
 * Maps a deserialized list of retainer details to RetainerModels.Retainer2 objects, one per entry.
 */
package com.quanefen.sight.dto.response

import app.model.RetainerModels
import da.JsonKey

data class RetainerVentureListResponse (
    @field:JsonKey("retainers")
    var retainers: List<RetainerVentureDetail>
) {
    fun convertToRetainerListDto(): List<RetainerModels.Retainer2> {
        // map keeps the list order, and an empty retainers list gives an empty result.
        return retainers.map { listDetail ->
            listDetail.convertToRetainerDto()
        }
    }
}
