/*
 * Pairs a cid with a quest number, defaulting to an empty cid and 0.
 */
package app.dto

data class CompletedQuestDto(
    var cid: String = "",
    var quest: Int = 0,
)
