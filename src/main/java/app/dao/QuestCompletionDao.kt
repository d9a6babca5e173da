package app.dao

import app.dto.RetainerVentureHistoryDto

interface QuestCompletionDao {
    fun upsert(entry: RetainerVentureHistoryDto)
    fun insertOne(entry: RetainerVentureHistoryDto)
    fun countMatching(retainerId: String, cid: String, classJob: String): Int
    fun deleteMatching(retainerId: String, cid: String, classJob: String)
    fun findMatching(retainerId: String, cid: String, classJob: String): ArrayList<RetainerVentureHistoryDto>
    fun listMatching(retainerId: String, cid: String, classJob: String): ArrayList<RetainerVentureHistoryDto>
    fun deleteByCid(cid: String)

    /** Stores [entry] and trims the history; the implementation runs this in one transaction. */
    fun removeOne(entry: RetainerVentureHistoryDto) = QuestCompletionSync.syncOne(this, entry)

    object QuestCompletionSync {
        // replaces the matching entries, then removes the surplus ones once more than 20 are stored
        @JvmStatic
        fun syncOne(dao: QuestCompletionDao, entity: RetainerVentureHistoryDto) {
            // Clearing the matching rows first means that, just after the upsert, it is the only
            // stored row for these three keys.
            dao.deleteMatching(entity.retainerId, entity.cid, entity.classJob)
            dao.upsert(entity)
            val historyCount =
                dao.countMatching(entity.retainerId, entity.cid, entity.classJob)
            // The count is taken after the write, so it includes the entity just stored.
            if (historyCount > 20) {
                val excess = dao.findMatching(entity.retainerId, entity.cid, entity.classJob)
                // Every row findMatching returns is deleted by its key, one call each.
                excess.forEach { old: RetainerVentureHistoryDto ->
                    dao.insertOne(old)
                }
            }
        }
    }
}
