package app.dao

import app.dto.FirestoreChatRoomDto

/**
 * getRelation may return null, so callers must handle a missing widget and cid pair.
 */
interface WidgetRelationRepository {
    fun setRelationFlag(widgetId: String, cid: String, flag: Boolean)

    fun getRelationsForCid(cid: String, now: String): ArrayList<*>

    fun deleteRelations(widgetId: String)

    fun getRelation(widgetId: String, cid: String): FirestoreChatRoomDto?

    fun updateRelation(widgetId: String, cid: String)

    fun insertRelations(relations: List<FirestoreChatRoomDto>)

    fun clearAll()

    fun saveRelation(widgetId: String, cid: String, config: String)
}
