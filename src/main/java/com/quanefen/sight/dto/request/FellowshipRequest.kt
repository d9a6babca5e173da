/*
 * Nests two request payloads; the outer class itself holds no fields.
 */
package com.quanefen.sight.dto.request

class FellowshipRequest {

    data class Enquete(
        val startedAt: Long,
        val no: Int,
    )

    data class Join(
        val fid: String,
    )
}
