/*
 * Serializable response pairing one region string with one location string, both required.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

data class LoginRegionResponse(

    @field:JsonName("region")
    var region: String,

    @field:JsonName("location")
    var location: String

) : Serializable
