package com.quanefen.sight.dto.response

import da.b_2

import java.io.Serializable

/**
 * Both timestamps lack defaults, so every instance must be given explicit values.
 */
data class KupoNutsResponse(
    @b_2("createdAt")
    var createdAt: Long,
    @b_2("expiredAt")
    var expiredAt: Long
) : Serializable
