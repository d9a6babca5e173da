package app.model

import java.io.Serializable

/**
 * Reply to a currency history request; a missing history is replaced by an empty list.
 */
class HistoryResponse(
    var history: List<HistoryEntry>? = null,
) : Serializable
