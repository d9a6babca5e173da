package app.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One post on a fellowship's board (row of t_fellowship_bbs). An emoteId of -1 with empty text
 * marks a deleted post.
 */
data class BbsEntry(
    val emoteId: Int = 0,
    val createdAt: Long = 0L,
    val cid: String = "",
    val name: String = "",
    val world: String = "",
    val text: String? = "",
) : Serializable {
    val characterId: String get() = cid
    val characterName: String get() = name
    val worldName: String get() = world

    /** Posting time (createdAt, epoch milliseconds); the board formats it through its date template. */
    val date: Long get() = createdAt
}
