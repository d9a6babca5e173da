/*
 * Declares alarm-entry operations keyed by cid, aid, id or timestamp. Implementations save,
 * update, find, list, count and delete EorzeaAlarm records, and saveEntries takes any number of
 * them at once.
 */
package app.dao

import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.dto.RetainerVentureHistoryDto

interface RetainerTaskDao {
    fun updateEntry(supposedTime: Long, cid: String, aid: String)
    fun deleteByAID(aid: String)
    fun deleteByCid(cid: String)
    fun saveEntries(vararg retainerTasks: EorzeaAlarm)
    fun findLatestEntry(aid: String): EorzeaAlarm?
    fun findEntry(timestamp: Long, cid: String): EorzeaAlarm?
    fun getHistory(cid: String): ArrayList<EorzeaAlarm>
    fun getEntriesByCid(cid: String): ArrayList<EorzeaAlarm>
    fun findEntryById(id: Int): EorzeaAlarm?
    fun countEntries(cid: String): Int
}
