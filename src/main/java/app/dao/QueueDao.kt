/*
 * Declares operations on chat stamp records: lookup by id, batched loads, bulk inserts and state
 * updates.
 */
package app.dao

import app.dto.FirestoreChatStampDto as ChatStampDto

interface QueueDao {
    fun getById(id: Int): ChatStampDto?
    fun loadBatch(limit: Int): ArrayList<ChatStampDto?>?
    fun insertAll(data: List<ChatStampDto?>)
    fun updateState(delete: Int, id: Int)
}
