package app.model3

import java.io.Serializable

/**
 * A payment history type from the game data (table SightBridgeItem): its tag, localized name and
 * category icon key.
 */
data class BridgeItem(
    val tag: String?,
    val name: String?,
    val icon: String?,
) : Serializable {
    /** The history type this record describes. */
    val typeName: String? get() = tag
    val label: String? get() = name
    val iconKey: String? get() = icon
}
