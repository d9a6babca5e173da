/*
 * Serializable server entry with a world id, name and data-center name.
 */
package app.data

import java.io.Serializable

class ServerEntry(
    val worldId: Int = 1,
    var name: String = "",
    var dcName: String = ""
) : Serializable
