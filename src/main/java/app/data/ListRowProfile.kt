/*
 * Row of type 0 holding an id, name and portrait.
 */
package app.data

class ListRowProfile(
    val id: String?,
    val name: String,
    val portrait: String
) : ListRow(type = 0)
