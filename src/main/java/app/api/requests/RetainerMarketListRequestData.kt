/*
 * Fetches the retainer market list from the market service; the class holds no parameters, so only
 * the caller's headers vary between calls.
 */
package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerMarketListResponse

class RetainerMarketListRequestData : RequestData<RetainerMarketListResponse> {
    override suspend operator fun invoke(headers: Headers): Response<RetainerMarketListResponse> {
        return SightApplication.instance.marketService.getRetainerMarketList(headers)
    }
}
