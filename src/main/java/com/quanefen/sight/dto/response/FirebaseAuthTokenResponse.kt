/*
 * Holds a custom token read from the JSON key custom-token.
 */
package com.quanefen.sight.dto.response

import da.JsonKey

data class FirebaseAuthTokenResponse(
    @JsonKey("custom-token")
    var token: String
)
