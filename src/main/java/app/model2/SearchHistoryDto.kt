/*
 * One search history record; data class equality compares type, searchText and searchedAt.
 */
package app.model2

data class SearchHistoryDto(
    val type: Int,
    val searchText: String,
    val searchedAt: Long
)
