/*
 * Requests market data for one retainer by its id from the market service, returning a Retrofit
 * response whose body is RetainerMarketData.
 */
package app.api.requests

import retrofit2.Response
import app.model.RetainerMarketData
import com.quanefen.sight.SightApplication

class RetainerInfoRequestData(private val retainerId: String) : RequestData<RetainerMarketData> {
    override suspend operator fun invoke(headers: Headers): Response<RetainerMarketData> {
        return SightApplication.instance.marketService.getRetainerInfo(headers, retainerId)
    }
}
