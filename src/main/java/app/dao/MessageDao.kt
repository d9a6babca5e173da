package app.dao

import app.dto.ChatRoomLocalDto

interface MessageDao {

  /**
   * The result is nullable: callers must handle a path and name that find nothing.
   */
  fun findMessage(path: String,name:String): ChatRoomLocalDto?

  fun deleteMessage(path:String)

  fun clear()

  fun insertAll(items: MutableList<ChatRoomLocalDto>)

  fun updateMessage(path:String,record:String)

  fun insertRecord(type:Long,from:String,data:String)

  fun updateRecord(type:Long,from:String,data:String)

  fun replaceRecord(type:Long,from:String,data:String)
}
