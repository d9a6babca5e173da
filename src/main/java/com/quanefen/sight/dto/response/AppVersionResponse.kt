/*
 * Carries an app version string read through Gson, empty when none is sent.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

data class AppVersionResponse(
    @field:JsonName("version")
    var version: String = "",
) : Serializable
