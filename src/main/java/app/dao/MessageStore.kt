/*
 * Declares a message store that bulk-inserts chat message DTOs, clears all, and updates values by
 * key.
 */
package app.dao

import app.dto.FirestoreChatMessageDto

interface MessageStore {
  fun insertAll(firestoreChatMessageDtos: ArrayList<FirestoreChatMessageDto>)

  fun clearAll()

  fun updateValues(databaseKey: String, cid: String)
}
