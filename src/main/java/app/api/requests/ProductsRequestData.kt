/*
 * Turns the payment service's product list call into a suspend function of headers that returns
 * the Retrofit response unchanged.
 */
package app.api.requests

import app.model.ProductListResponse
import com.quanefen.sight.SightApplication
import retrofit2.Response

class ProductsRequestData : suspend (Map<String, String>) -> Response<ProductListResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<ProductListResponse>
    {
        return SightApplication.instance.paymentService.getProducts(headers)
    }
}
