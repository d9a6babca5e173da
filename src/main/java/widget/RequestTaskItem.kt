package widget

/** A requestable venture task with its search reading and sort keys. */
typealias RequestTaskItem = RetainerVentureTaskDetail
