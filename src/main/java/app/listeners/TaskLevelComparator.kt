package app.listeners

import widget.RequestTaskItem

/**
 * Comparator that sorts request task items by task level, ascending.
 */
class TaskLevelComparator<T> : Comparator<RequestTaskItem> {

    override fun compare(o1: RequestTaskItem, o2: RequestTaskItem): Int {
        // compareValues puts null task levels before non-null ones.
        return compareValues(o1.task.taskLevel, o2.task.taskLevel)
    }
}
