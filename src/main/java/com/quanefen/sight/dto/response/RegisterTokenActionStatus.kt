package com.quanefen.sight.dto.response

/**
 * The action a token registration asks the app to take next (RegisterTokenResponse.action).
 */
enum class RegisterTokenActionStatus(val string: String) {
    Registered("Registered"),
    CharacterChoice("CharacterChoice"),
    CisCert("CisCert");
}
