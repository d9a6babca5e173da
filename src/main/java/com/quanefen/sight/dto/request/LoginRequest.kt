/*
 * Nests the login-related request payloads as immutable data classes; the outer class holds no
 * state.
 */
package com.quanefen.sight.dto.request

class LoginRequest {

    data class ConfirmCharacter(
        val appLocaleType: String
    )

    data class RegisterAdvertisingId(
        val advertisingId: String,
        val isTrackingEnabled: Int
    )

    data class RegisterAppToken(
        val uid: String,
        val platform: Int,
        val appVersion: String
    )

    data class RegisterFcmToken(
        val fcmToken: String
    )
}
