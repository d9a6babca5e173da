/*
 * Fetches one page of market transaction history. Limit and cursor are fixed per instance, and
 * headers are supplied per call.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class MarketHistoryRequest(private val limit: Int, private val cursor: String) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.marketService.getTransactionHistory(
            headers,
            limit,
            cursor
        )
}
