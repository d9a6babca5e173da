package app.api.requests

import com.google.gson.JsonObject
import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Fetches the product list using the headers prepared by the provider.
 */
class ProductsRequestData : suspend (Map<String, String>) -> Response<JsonObject> {
    override suspend fun invoke(headers: Map<String, String>): Response<JsonObject>
    {
        return SightApplication.instance.paymentService.getProducts(headers)
    }
}
