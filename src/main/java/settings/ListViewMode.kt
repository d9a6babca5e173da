package settings

/**
 * Which list the venture task screen opens on; value is what the task list settings store as
 * defaultList.
 */
enum class ListViewMode(val value: String) {
    Default("task_list"),
    History("history");

    companion object {
        /** An empty or unknown stored value opens the task list. */
        @JvmStatic
        fun fromValue(value: String?): ListViewMode = entries.firstOrNull { it.value == value } ?: Default
    }
}
