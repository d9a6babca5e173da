package app.error

import app.activity.SightDataCache

/**
 * One SightDialog row of sight.sqlite: the dialog layout (dialogId, e.g. "Dialog102"), its
 * texts as string keys, the icon attribute, and the colour and alignment of each text.
 */
class AnalyticsEvent2(
    @JvmField val id: Int,
    @JvmField val dialogId: String?,
    @JvmField val title: String?,
    @JvmField val icon: String?,
    @JvmField val messageMain: String?,
    @JvmField val messageMainColor: String?,
    @JvmField val messageMainAlign: String?,
    @JvmField val messageSub: String?,
    @JvmField val messageSubColor: String?,
    @JvmField val messageSubAlign: String?,
    @JvmField val mainButtonText: String?,
    @JvmField val mainButtonColor: String?,
    @JvmField val subButtonText: String?,
    @JvmField val subButtonColor: String?
) {
    companion object {
        /** The dialog whose message entry has this label, or null when there is none. */
        @JvmStatic
        fun getMessage(label: String): AnalyticsEvent2? = SightDataCache.findEntryByName(label)
    }
}
