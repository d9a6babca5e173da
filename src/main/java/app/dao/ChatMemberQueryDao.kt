package app.dao

import app.dto.FirestoreChatMemberDto
import sound.CharacterItem

/**
 * findOne and findByRid may return null. findByKey takes relId as Int while the other finders take
 * Long.
 */
interface ChatMemberQueryDao {

    fun findOne(relId: Long,rid: String, cid: String): CharacterItem?

    fun findByRelation(relId: Long,rid: String, cid: String, widgetId: Long, type: Int): ArrayList<FirestoreChatMemberDto>

    fun deleteByRidAndCid(rid: String, cid: String)
    fun findByRidAndCid(relId: Long, widgetId: Long, rid: String, cid: String): ArrayList<FirestoreChatMemberDto>
    fun findByKey(relId: Int, widgetId: Long, rid: String, cid: String, myCid: String): ArrayList<FirestoreChatMemberDto>

    fun insertAll(list: ArrayList<FirestoreChatMemberDto>)

    fun findByRid(cid: String): ArrayList<FirestoreChatMemberDto>?

    fun deleteByCidAndMyCid(cid: String, myCid: String)

    fun deleteByKey(key: String)

    fun deleteAll()
}
