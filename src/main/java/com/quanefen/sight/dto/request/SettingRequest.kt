package com.quanefen.sight.dto.request

/**
 * Holds no state; it only groups the setting request bodies.
 */
class SettingRequest {

    /** The online status shown to others. */
    data class OnlineStatusSetting(
        val status: Int,
    )
}
