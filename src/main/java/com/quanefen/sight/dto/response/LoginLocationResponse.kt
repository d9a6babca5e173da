/*
 * Serializable response holding location strings and an optional string-keyed endpoint map that
 * defaults to null.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable
import java.util.HashMap

data class LoginLocationResponse(
    @field:JsonName("locations")
    var locations: List<String>,

    @field:JsonName("serviceStatusEndpoints")
    var serviceStatusEndpoints: HashMap<String, String>? = null
) : Serializable
