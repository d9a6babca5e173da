package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Carries no per-request data: the list call depends only on the headers.
 */
class RetainerMarketListRequestData : RequestData {
    override suspend operator fun invoke(headers: Headers): Response<MarketListResponse> {
        return SightApplication.instance.marketService.getRetainerMarketList(headers)
    }
}
