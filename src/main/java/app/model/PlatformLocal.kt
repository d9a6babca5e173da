package app.model

import java.io.Serializable

/**
 * Platform-local product data of the currency shop.
 */
class PlatformLocal {

    /**
     * A coin product: its store product id, the paid and free coins it grants and the key the
     * shop list is ordered by.
     */
    open class Settings(
        var id: String = "",
        var coinPaid: Int = 0,
        var coinFree: Int = 0,
        var sortKey: String? = null,
    ) : Serializable {
        /** The id under which the product is sold in the app store. */
        val productId: String get() = id
    }
}
