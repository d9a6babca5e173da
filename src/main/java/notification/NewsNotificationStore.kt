package notification

import app.db.tasks.NewsNotificationSettingRepository

/** The stored news notification setting, as the settings screen reads it. */
object NewsNotificationStore {

    /** A language and the news category groups that notify; no groups means notifications off. */
    class Setting(val language: String?, val groups: List<Int>?)

    /** Null when app.db gives no stored setting. */
    @JvmStatic
    fun load(): Setting? =
        NewsNotificationSettingRepository.loadNewsNotificationSetting()?.let { Setting(it.language, it.categories) }
}
