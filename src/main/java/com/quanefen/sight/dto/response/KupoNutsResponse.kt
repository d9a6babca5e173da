/*
 * Carries createdAt and expiredAt JSON values as required Long fields without defaults.
 */
package com.quanefen.sight.dto.response

import da.JsonKey

import java.io.Serializable

data class KupoNutsResponse(
    @JsonKey("createdAt")
    var createdAt: Long,
    @JsonKey("expiredAt")
    var expiredAt: Long
) : Serializable
