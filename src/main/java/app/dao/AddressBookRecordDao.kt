package app.dao

import app.dto.CompletedQuestDto

interface AddressBookRecordDao {
    fun insertAll(characters: List<CompletedQuestDto>)

    fun deleteByCid(cid: String)

    /**
     * May return null, so callers must handle that as well as an empty list.
     */
    fun getAllByCid(cid: String): ArrayList<*>?
}
