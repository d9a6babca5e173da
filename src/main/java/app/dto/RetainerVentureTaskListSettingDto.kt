/*
 * Stores a character's venture task list preferences, defaulting to empty strings and false.
 */
package app.dto

data class RetainerVentureTaskListSettingDto(
    var cid: String = "",
    var defaultList: String = "",
    var sortOrder: String = "",
    var showUnavailable: Boolean = false
)
