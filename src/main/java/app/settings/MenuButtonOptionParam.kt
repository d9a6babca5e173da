/*
 * Describes a menu button by name, optional icon and url, plus observable badge count and status,
 * both starting at 0.
 */
package app.settings

import androidx.databinding.ObservableField

data class MenuButtonOptionParam(
    val displayName: String = "",
    val icon: Int? = null,
    val badgeCount: ObservableField<Int> = ObservableField(0),
    val operationStatus: ObservableField<Int> = ObservableField(0),
    val url: String = ""
)
