/*
 * Orders chat room items descending by room sortKey by swapping the arguments to compareValues.
 */
package app.character

import sound.ChatRoomItem

class DescByZComparator : Comparator<ChatRoomItem> {
    override fun compare(o: ChatRoomItem, o1: ChatRoomItem): Int {
        return compareValues(o1.room.sortKey, o.room.sortKey)
    }
}
