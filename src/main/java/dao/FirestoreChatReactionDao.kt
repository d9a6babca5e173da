package dao

/**
 * DAO of t_firestorechat_reactions. Reactions are read together with their messages (see
 * app.dao.MessageDao2.fillReactions), so nothing calls this one directly.
 */
interface FirestoreChatReactionDao
