package app.model

import java.io.Serializable

/**
 * A row of the fellowship list: the fellowship with the times this device last read its pages
 * ([timestamps], type -> epoch ms, from t_fellowship_timestamp).
 */
class FellowshipRow(
    val timestamps: Map<*, *>?,
    val info: FellowshipInfo,
) : Serializable {
    val id: String get() = info.fid
    val name: String get() = info.name
    /** Last update of the fellowship. */
    val updateDate: Long get() = info.updatedAt
    /** 0 while the character is only invited. */
    val state: Int get() = info.hierarchy
    /** End of the questionnaire's answer period. */
    val questionnaireTime: Long get() = info.enqueteAnswerPeriod
    val questionnaireDate: Long get() = info.enqueteStartedAt
    val questionnaireReply: Long get() = info.enqueteAnsweredAt
    /** Last board post. */
    val infoUpdatedAt: Long get() = info.bbsLastUpdatedAt
    /** Who wrote the last board post. */
    val boardName: String get() = info.bbsLastUpdatedCharacterName
    /** When the detail page was last read; updates after it are unread. */
    val alertAt: Long get() = (timestamps?.get("detail_reading_at") as? Long) ?: 0L
    val circleId: Int get() = info.mainActivity
}
