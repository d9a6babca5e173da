package app.error

/**
 * One SightAnalytics row of sight.sqlite: the event logged for a tag and up to five
 * parameter name/value pairs.
 */
data class AnalyticsEvent(
    val tag: String?,
    val event: String?,
    val param01: String?,
    val value01: Int,
    val param02: String?,
    val value02: Int,
    val param03: String?,
    val value03: Int,
    val param04: String?,
    val value04: String?,
    val param05: String?,
    val value05: String?
)
