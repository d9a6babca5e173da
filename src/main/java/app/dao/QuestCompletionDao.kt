package app.dao

import app.dto.RetainerVentureHistoryDto

interface QuestCompletionDao {
    fun insertOne(entity: RetainerVentureHistoryDto)

    fun deleteAll(retainer: String?)

    fun deleteMatching(retainer: String?, classjob: String?, quest: String?)

    fun removeOne(entity: RetainerVentureHistoryDto?)

    fun upsert(entity: RetainerVentureHistoryDto)

    fun findMatching(retainer: String?, classjob: String?, quest: String?): ArrayList<RetainerVentureHistoryDto?>

    fun listMatching(retainer: String?, classjob: String?, quest: String?): ArrayList<RetainerVentureHistoryDto?>

    fun countMatching(retainer: String?, classjob: String?, quest: String?): Int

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
                // Every row findMatching returns is removed, one call each; null elements are
                // passed to removeOne as they are.
                excess.forEach { old: RetainerVentureHistoryDto? ->
                    dao.removeOne(old)
                }
            }
        }
    }
}
