package dao

import androidx.room.RoomDatabase

/** The database's reaction DAO, bound to [__db]. */
class FirestoreChatReactionDao_Impl(private val __db: RoomDatabase) : FirestoreChatReactionDao
