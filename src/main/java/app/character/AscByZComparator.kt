/*
 * Orders chat room items ascending by room sortKey; compareValues treats a null key as smallest.
 */
package app.character

import sound.ChatRoomItem

class AscByZComparator : Comparator<ChatRoomItem> {
    override fun compare(o: ChatRoomItem, o1: ChatRoomItem): Int {
        return compareValues(o.room.sortKey, o1.room.sortKey)
    }
}
