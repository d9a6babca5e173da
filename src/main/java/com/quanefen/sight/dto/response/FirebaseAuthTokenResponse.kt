package com.quanefen.sight.dto.response

import da.b_2

/**
 * No default for token, so every instance must be given one.
 */
data class FirebaseAuthTokenResponse(
    @b_2("custom-token")
    var token: String
)
