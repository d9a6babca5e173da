package app.dao

import app.dto.FirestoreChatMemberDto

interface SatisfactionStore {

    /**
     * Paging values are passed as Strings.
     */
    fun queryList(pageNum: String, pageSize: String): ArrayList<FirestoreChatMemberDto>?

    fun deleteByCid(checkId: String?)

    fun deleteAll()

    fun insertAll(data: List<FirestoreChatMemberDto>)

    fun updateWarning(warning: String, checkId: String?)

    /**
     * npcId is a nullable String here, unlike the Int npc id in SatisfactionDao.
     */
    fun updateMaintenance(maintenance: String, checkId: String?, npcId: String?)

}
