/*
 * Registration token reply decoded by kotlinx.serialization, where an absent token or action
 * becomes an empty string.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class RegisterTokenResponse(
    val token: String = "",
    val action: String = "",
    val actionParams: RegisterTokenActionParamsResponse?
)
