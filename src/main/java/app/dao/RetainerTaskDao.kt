package app.dao

import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.dto.RetainerVentureHistoryDto

/**
 * Every method except findEntryById and saveEntries is scoped to a single cid.
 */
interface RetainerTaskDao {
    fun deleteByCid(cid: String)
    fun findEntryById(id: Int): EorzeaAlarm?
    fun countEntries(cid: String): Int
    fun getEntriesByCid(cid: String): ArrayList<EorzeaAlarm>
    fun updateEntry(placeid: Long, cid: String, eorzeatime: String)
    fun saveEntries(vararg ents: EorzeaAlarm)
    fun findEntry(placeid: Long, cid: String): EorzeaAlarm?
    fun findLatestEntry(cid: String): EorzeaAlarm?
    fun getHistory(cid: String): ArrayList<RetainerVentureHistoryDto>
    fun clearHistory(cid: String)
}
