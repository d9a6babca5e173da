/*
 * Gson-mapped holder for one NTP host name and several web, resource, CDN and Lodestone URIs; with
 * every parameter defaulted, a key missing from the JSON leaves its field empty.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable

data class FirestoreEnvGlobalResponse(

    @field:JsonName("fqdnNTP")
    var fqdnNTP: String = "",

    @field:JsonName("uriAppWeb")
    var uriAppWeb: String = "",

    @field:JsonName("uriAppResources")
    var uriAppResources: String = "",

    @field:JsonName("uriCdn1")
    var uriCdn1: String = "",

    @field:JsonName("uriCdn2")
    var uriCdn2: String = "",

    @field:JsonName("uriCdnLds")
    var uriCdnLds: String = "",

    @field:JsonName("uriLodestone")
    var uriLodestone: String = ""

) : Serializable
