/*
 * Declares storage operations on FirestoreChatRoomDto relations keyed by a room id and the
 * caller's cid: listing, bulk insert, single lookups, status and flag writes, and deletion.
 */
package app.dao

import app.dto.FirestoreChatRoomDto

interface WidgetRelationRepository {
    fun getRelationsForCid(cid: String, orderBy: String?): ArrayList<FirestoreChatRoomDto?>
    fun insertRelations(rooms: List<FirestoreChatRoomDto?>?)
    fun updateRelation(rid: String?, myCid: String)
    fun getRelation(rid: String?, myCid: String): FirestoreChatRoomDto?
    fun saveRelation(rid: String, displayStatus: String?, myCid: String)
    fun setRelationFlag(rid: String?, myCid: String, pushStatus: Boolean)
    fun deleteRelations(cid: String)
    fun clearAll()
}
