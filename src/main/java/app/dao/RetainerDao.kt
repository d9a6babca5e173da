package app.dao

import app.dto.RetainerVentureTaskListSettingDto

/**
 * All updates and lookups except record are keyed by cid alone.
 */
interface RetainerDao {
    fun record(entry: RetainerVentureTaskListSettingDto)
    fun setStatus(cid: String, status: String)
    fun setName(cid: String, name: String)
    fun setActive(cid: String, active: Boolean)
    fun deleteByCid(cid: String)
    fun getByCid(cid: String): RetainerVentureTaskListSettingDto?
}
