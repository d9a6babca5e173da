package app.dao

import app.dto.RetainerVentureTaskListSettingDto

/**
 * All updates and lookups except record are keyed by cid alone.
 */
interface RetainerDao {
    fun saveRecord(record: RetainerVentureTaskListSettingDto)
    fun deleteByCid(cid: String)
    fun getByCid(cid: String): RetainerVentureTaskListSettingDto?
    fun updateStatus(cid: String, status: String)
    fun updateName(cid: String, name: String)
    fun setActive(cid: String, active: Boolean)
}
