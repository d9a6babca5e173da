/*
 * Declares storage for FirestoreChatMemberDto lists: bulk insert, updates, deletes and a list
 * query filtered by an optional rid and a myCid.
 */
package app.dao

import app.dto.FirestoreChatMemberDto

interface SatisfactionStore {
    fun insertAll(items: List<FirestoreChatMemberDto>)
    fun updateWarning(rid: String?, myCid: String)
    fun updateMaintenance(cid: String, rid: String, myCid: String)
    fun deleteByCid(myCid: String)
    fun deleteAll()
    fun queryList(rid: String?, myCid: String): ArrayList<FirestoreChatMemberDto>
}
