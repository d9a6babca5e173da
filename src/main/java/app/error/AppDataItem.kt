package app.error

/**
 * One SightAppDeleteData row of sight.sqlite: what deleting the app data does (action, the
 * row's Category: delete, keep or warning) and the string key of its text (label, Message).
 */
data class AppDataItem(val action: String?, val label: String)
