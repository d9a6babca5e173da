package app.model

import java.io.Serializable

/**
 * Where the current resource pack is served and its version.
 */
class ResourceInfo(
    var version: String = "",
    var url: String = "",
) : Serializable
