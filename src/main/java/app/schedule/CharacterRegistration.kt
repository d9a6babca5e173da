package app.schedule

import com.quanefen.sight.SightApplication
import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import app.api.requests.RetainerSalesOffRequest
import app.api.requests.ClearPushStatusTask

class CharacterRegistration(@JvmField val host: MarketListingRetainerPresenter) : (Void?) -> Unit {
    /**
     * The incoming value is ignored; the request always uses the current character's id, and
     * PostLoadAction receives the same host.
     */
    override fun invoke(p1: Void?) {
        MarketApi.accessor.get().requestAsync(
            BaseApiProvider.ApiRequestData(
                RetainerSalesOffRequest(SightApplication.instance.myCharacterId),
                null,
                ClearPushStatusTask(null),
                null,
                PostLoadAction(host),
                false,
                false,
                null
            )
        )
    }
}
