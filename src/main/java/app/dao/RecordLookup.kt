/*
 * Internal lookup that returns a ChatRoomItem for a path and name, or null.
 */
package app.dao

import sound.ChatRoomItem

internal interface RecordLookup {

    fun queryRecord(path: String, name: String): ChatRoomItem?
}
