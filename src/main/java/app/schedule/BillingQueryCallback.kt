package app.schedule

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams

class BillingQueryCallback(
    private val store: CurrencyShopPresenter,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // A nonzero response code means setup failed, so the shop reports the error and no query
        // is made.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val message = "ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED"
            store.showBlankItemList()
            store.currencyShopView.showErrorDialog(message, null)
            return
        }

        val productDetailsList = ArrayList<QueryProductDetailsParams.Product>()
        // Products must already be loaded, because a null list throws here. Each entry is queried
        // as an "inapp" product.
        for (product in store.products!!) {
            val productId = product.productId
            val builder = QueryProductDetailsParams.Product.newBuilder()
            builder.setProductId(productId)
            builder.setProductType(BillingClient.ProductType.INAPP)
            productDetailsList.add(builder.build())
        }

        // The builder refuses an empty list and products of mixed types.
        val params = QueryProductDetailsParams.newBuilder().setProductList(productDetailsList).build()

        val queryCallback = BillingPurchaseListener(store)
        // Without a billing wrapper the method returns and the listener is never called.
        val billing = store.paymentFlow ?: return
        // A client that is not ready, or a store without product details, answers the listener
        // with an empty list.
        billing.billingClient.queryProductDetailsAsync(params, queryCallback)
    }

    override fun onBillingServiceDisconnected() {
        // No implementation needed
    }
}
