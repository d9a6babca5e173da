/*
 * A suspend function object that fetches one category's market listings: the id and name are fixed
 * at construction, and each invoke passes in the request map.
 */
package app.api.requests

import com.quanefen.sight.dto.response.MarketCategoryListingsResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class MarketProvider(
    private val categoryId: Int,
    private val categoryName: String,
) : suspend (Map<String, String>) -> Response<MarketCategoryListingsResponse> {

    override suspend fun invoke(console: Map<String, String>): Response<MarketCategoryListingsResponse> =
        SightApplication.R.marketService.getMarketListingsByCategory(console, categoryId, categoryName)
}
