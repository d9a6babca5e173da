/*
 * Declares storage operations for ChatRoomLocalDto messages: bulk insert, lookup by oid and cid,
 * record writes keyed by rId and myCID that take a count or milliseconds, deletion, and clearing.
 */
package app.dao

import app.dto.ChatRoomLocalDto

interface MessageDao {
    fun insertAll(`data`: List<ChatRoomLocalDto>)
    fun findMessage(oid: String?, cid: String): ChatRoomLocalDto?
    fun replaceRecord(count: Long, rId: String, myCID: String)
    fun insertRecord(millis: Long, rId: String, myCID: String)
    fun updateRecord(millis: Long, rId: String, myCID: String)
    fun deleteMessage(myCID: String)
    fun updateMessage(rId: String?, myCID: String)
    fun clear()
}
