package app.model

import java.io.Serializable

/**
 * One line of the currency history: the history type, the amount and when it happened
 * (epoch milliseconds).
 */
data class HistoryEntry(
    val typeName: String? = null,
    val amount: Long = 0L,
    val timestamp: Long? = null,
) : Serializable
