package app.listeners

import v4.StringUtils
import widget.RequestTaskItem

/**
 * Orders task items by the position of their task id in [taskList].
 */
class TaskOrderComparator(private val taskList : ArrayList<Int>) : Comparator<RequestTaskItem> {
    override fun compare(o1: RequestTaskItem, o2: RequestTaskItem): Int {
        // indexOf gives -1 for an id not in taskList, and the first index for an id listed twice.
        return StringUtils.compareValues(
            taskList.indexOf(o1.task.taskId),
            taskList.indexOf(o2.task.taskId)
        )
    }
}
