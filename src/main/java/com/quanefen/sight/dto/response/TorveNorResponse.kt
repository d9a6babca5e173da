/*
 * Serializable response bundling a list of KupoNutsResponse entries with three integer counts:
 * received, maximum and before.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

data class TorveNorResponse(
    @field:JsonName("kupoNuts")
    var kupoNuts: List<KupoNutsResponse>,
    @field:JsonName("receivedKupoNutsNum")
    var receivedKupoNutsNum: Int,
    @field:JsonName("maxKupoNutsNum")
    var maxKupoNutsNum: Int,
    @field:JsonName("beforeKupoNutsCount")
    var beforeKupoNutsCount: Int
) : Serializable
