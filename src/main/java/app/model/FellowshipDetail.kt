package app.model

import java.io.Serializable

/**
 * A fellowship's detail page (row of t_fellowship_detail): activities, memos, topic, the current
 * questionnaire (enquete) and the leader. Times are epoch milliseconds.
 */
data class FellowshipDetail(
    val id: String = "",
    val name: String = "",
    /** Main activity id. */
    val circleId: Int = 0,
    val subActivity1Id: Int = 0,
    val subActivity2Id: Int = 0,
    val memo: List<String?> = emptyList(),
    val memberCount: Int = 0,
    val topic: String = "",
    /** When the questionnaire started; 0 or less when there is none. */
    val startedAt: Long = 0L,
    /** The questionnaire's question. */
    val question: String = "",
    /** Last moment answers are accepted. */
    val deadline: Long = 0L,
    /** When the character answered; not before startedAt once answered. */
    val answerLimit: Long = 0L,
    val bbsUpdatedAt: Long = 0L,
    val memberUpdatedAt: Long = 0L,
    val updatedAt: Long = 0L,
    /** Answers given so far. */
    val answerCount: Int = 0,
    val leaderCharacterId: String = "",
    val leaderName: String = "",
    val leaderWorld: String = "",
    val modifiedAt: Long = 0L,
) : Serializable {
    val fellowshipId: String get() = id
    val fid: String get() = id
    /** The text offered for copying: the topic. */
    val text: String get() = topic
}
