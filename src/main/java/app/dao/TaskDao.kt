package app.dao

import app.dto.FcDetailDto

/**
 * Task storage operations scoped by cid.
 */
interface TaskDao {
  fun insertTasks(tasks: List<FcDetailDto>)

  fun getTaskIds(cid: String): ArrayList<String>

  fun deleteTasks(cid: String)

  fun updateTask(cid: String, jsonTasks: String)

  /**
   * Nullable result; callers must handle no match.
   */
  fun getTaskByKey(cid: String, taskDataKey: String): FcDetailDto?

  fun findTask(cid: String, taskDataKey: String): FcDetailDto?
}
