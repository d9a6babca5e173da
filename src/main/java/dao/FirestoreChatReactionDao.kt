package dao

import app.dto.FirestoreChatReactionDto

/**
 * DAO of t_firestorechat_reactions. Reactions are read together with their messages (see
 * app.dao.MessageDao2.fillReactions); this one writes and removes them.
 */
interface FirestoreChatReactionDao {
    fun insertAll(items: List<FirestoreChatReactionDto>)
    fun deleteAll()
    fun deleteByUuid(uuid: String, myCid: String)
}
