/*
 * Serializable named group with an id and a mutable list of entries.
 */
package app.data

import java.io.Serializable

class ItemGroup(val id: Int = 0, var name: String? = "") : Serializable {

    val entries = ArrayList<ListItem>()

}
