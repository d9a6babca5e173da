package app.api.requests

import com.quanefen.sight.SightApplication

class MarketProvider(
    private val categoryId: Int,
    private val categoryName: String,
) {

    /**
     * Lets an instance be called directly with the console map.
     */
    suspend operator fun invoke(console: Map<String, String?>) =
        SightApplication.R.marketService.getMarketListingsByCategory(console, categoryId, categoryName)
}
