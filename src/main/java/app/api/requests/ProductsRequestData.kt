package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * Fetches the product list using the headers prepared by the provider.
 */
class ProductsRequestData : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(headers: Map<String, String>): Any?
    {
        return SightApplication.instance.paymentService.getProducts(headers)
    }
}
