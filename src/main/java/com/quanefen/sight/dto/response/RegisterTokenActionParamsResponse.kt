/*
 * Decoded with kotlinx.serialization; salt and regionUrl are nullable, so either may arrive as
 * null.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class RegisterTokenActionParamsResponse(
    val salt: String?,
    val regionUrl: String?
)
