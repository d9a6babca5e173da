package app.model

import java.io.Serializable

/**
 * The coin products on sale in the currency shop.
 */
class ProductListResponse(
    var products: List<Product>? = null,
) : Serializable {

    class Product(
        id: String = "",
        coinPaid: Int = 0,
        coinFree: Int = 0,
        sortKey: String? = null,
    ) : PlatformLocal.Settings(id, coinPaid, coinFree, sortKey)
}
