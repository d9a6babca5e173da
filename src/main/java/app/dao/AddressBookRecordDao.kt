/*
 * Declares batch insert, lookup by cid and delete by cid for completed quest records.
 */
package app.dao

import app.dto.CompletedQuestDto

interface AddressBookRecordDao {
    fun insertAll(quests: List<CompletedQuestDto>)
    fun getAllByCid(cid: String): ArrayList<CompletedQuestDto>
    fun deleteByCid(cid: String)
}
