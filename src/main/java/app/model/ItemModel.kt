package app.model

import app.data.BillingLimit
import java.io.Serializable

/**
 * The spending limits per age band, with the time the server last changed them.
 */
class ItemModel(
    var updatedAt: Long = 0L,
    var items: List<BillingLimit>? = null,
) : Serializable {

    /** A keyed entry; entries are ordered by [key]. */
    class Entry(@JvmField val key: String) : Serializable
}
