package app.dao

import app.dto.RetainerVentureTaskListSettingDto

/**
 * Task-list settings operations of the venture task list, each keyed by cid: all updates and
 * lookups except record are keyed by cid alone.
 */
interface RetainerDao {
    fun saveRecord(record: RetainerVentureTaskListSettingDto)
    fun deleteByCid(cid: String)

    /**
     * Nullable: callers must handle a cid with no stored settings.
     */
    fun getByCid(cid: String): RetainerVentureTaskListSettingDto?
    fun updateStatus(cid: String, status: String)
    fun updateName(cid: String, taskListName: String)
    fun setActive(cid: String, enabled: Boolean)
}
