package app.dao

import app.dto.RetainerVentureTaskListSettingDto

/**
 * Task-list settings operations, each keyed by cid.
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
