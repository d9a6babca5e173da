/*
 * Declares the storage contract for FcDetailDto tasks. All calls except insertTasks take a myCID
 * string.
 */
package app.dao

import app.dto.FcDetailDto

interface TaskDao {
    fun findTask(rid: String?, myCID: String): FcDetailDto?
    fun deleteTasks(myCID: String)
    fun insertTasks(tasks: List<FcDetailDto>)
    fun getTaskIds(myCID: String): ArrayList<FcDetailDto>
    fun updateTask(fcid: String, myCID: String)
    fun getTaskByKey(fcid: String, myCID: String): FcDetailDto?
}
