/*
 * Orders request tasks by taskLevel, highest first, because the arguments are compared in reverse.
 */
package app.listeners

import java.util.Comparator
import widget.RequestTaskItem

class TaskLevelComparator2<T> : Comparator<RequestTaskItem> {
    override fun compare(o1: RequestTaskItem, o2: RequestTaskItem): Int {
        return compareValues(o2.task.taskLevel, o1.task.taskLevel)
    }
}
