/*
 * Lazily gives the current character's retainer venture task list setting, reading it from the
 * database once and caching it.
 */
package widget

import androidx.lifecycle.ViewModel
import com.quanefen.sight.SightApplication
import app.dto.RetainerVentureTaskListSettingDto
import app.data.AppContainer

class TaskListViewModel : ViewModel() {

    /**
     * The JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getTaskList() function below.
     */
    @get:JvmName("taskListProperty")
    var taskList: RetainerVentureTaskListSettingDto? = null

    /**
     * Returns the cached value if set. Otherwise it loads the value by myCharacterId and keeps it.
     * If nothing is stored, it creates a default, saves it and returns it, so it never returns
     * null.
     */
    fun getTaskList(): RetainerVentureTaskListSettingDto {
        return taskList
            ?: run {
                val cid = SightApplication.instance.myCharacterId
                taskList = AppContainer.accessor.get().component().retainerDao().getByCid(cid)
                taskList
                    ?: run {
                        // Create and store the default setting for this character
                        val newSetting = RetainerVentureTaskListSettingDto(SightApplication.instance.myCharacterId, "task_list", "lv_asc", true)
                        taskList = newSetting
                        AppContainer.accessor.get().component().retainerDao().saveRecord(newSetting)
                        newSetting
                    }
            }
    }
}
