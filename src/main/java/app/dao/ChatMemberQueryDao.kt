/*
 * Declares a storage contract with no implementation here. It has a bulk insert that takes
 * FirestoreChatMessageDto items, deletes scoped by rid, cid and myCid, and lookups that return
 * CharacterItem lists filtered by rid, relation flag, time range or key.
 */
package app.dao

import app.dto.FirestoreChatReactionDto

import app.dto.FirestoreChatMessageDto

import app.dto.FirestoreChatMemberDto
import sound.CharacterItem

interface ChatMemberQueryDao {
    fun insertAll(items: List<FirestoreChatMessageDto>)
    fun deleteByRid(rid: String)
    fun deleteAll()
    fun deleteByRidAndMyCid(rid: String, myCid: String)
    fun deleteByCidAndMyCid(cid: String, myCid: String)
    fun findByRid(myCid: String): ArrayList<CharacterItem>
    fun findByRelation(flag: Long, rid: String, cid: String, offset: Long, limit: Int): ArrayList<CharacterItem>
    fun findOne(time: Long, uuid: String, myCid: String): CharacterItem?
    fun findByRidAndCid(startTime: Long, endTime: Long, rid: String, myCid: String): ArrayList<CharacterItem?>
    fun findByKey(limit: Int, startTime: Long, rid: String, myCid: String, order: String): ArrayList<CharacterItem>
}
