package app.venture

/**
 * Level order of the venture task list; value is what the task list settings store.
 */
enum class TaskSortOrder(val value: String) {
    LV_ASC("lv_asc"),
    LV_DESC("lv_desc");

    companion object {
        /** An empty or unknown stored value means ascending. */
        @JvmStatic
        fun fromValue(value: String?): TaskSortOrder = entries.firstOrNull { it.value == value } ?: LV_ASC
    }
}
