package app.model

import java.io.Serializable

/**
 * A news article announced to the user (row of t_news_notifications, keyed by url).
 * [dialogDisplayTime] is when its dialog was last shown.
 */
class NewsNotification(
    @JvmField var createdAt: Long = 0L,
    @JvmField var category: String? = null,
    @JvmField var url: String = "",
    @JvmField var dialogDisplayTime: Long = 0L,
    @JvmField var title: String? = null,
) : Serializable
