package app.model

import java.io.Serializable

/**
 * Reply to opening a market transaction: the id the sale request must carry.
 */
class TransactionResult(
    var transactionId: String = "",
) : Serializable
