package app.billing2

import android.app.Activity
import android.content.Context
import address.book.ScheduleListener
import app.api.requests.BaseApiProvider
import app.api.requests.FinishPurchaseRequestData
import app.api.requests.PaymentProvider
import app.api.requests.PaymentTransactionLockRequest
import app.data.FormData
import app.model.MoogleCoinsState
import app.db.tasks.PurchaseRecordDao
import app.sight.repository.MarketView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import retrofit2.Response

/**
 * The currency shop's link to the store: owns the billing client (connected with the shop's
 * [stateListener]), launches purchase flows for the loaded products, and hands each completed
 * purchase to the server before consuming it. Purchases are recorded in t_purchase so that an
 * interrupted one is finished on the next visit (see PurchaseRestoreListener).
 */
class BillingManager(
    context: Context,
    stateListener: BillingClientStateListener,
    activity: MarketView,
) {
    /** The shop screen: loading, errors and stored purchase records are shown on it. */
    var activityListener: MarketView? = activity

    /** The products the store returned for the shop's product ids. */
    var productDetailsList: MutableList<ProductDetails> = mutableListOf()

    private val purchasesUpdated = PurchaseUpdateListener(this)

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> purchasesUpdated.onPurchasesUpdated(result, purchases ?: mutableListOf()) }
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(stateListener)
    }

    /**
     * Locks the purchase on the server first: the product's price as the amount ([price]) and
     * [count] items. Once locked, [callback] goes on with the product; a failure offers to retry.
     */
    fun launchWithPrice(product: ProductDetails, callback: (ProductDetails) -> Unit) {
        val price = (product.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L) / 1_000_000f
        verifyProductPrice(product, price, 1, callback)
    }

    fun verifyProductPrice(product: ProductDetails, price: Float, count: Int, callback: (ProductDetails) -> Unit) {
        val label = product.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
        val lock = PaymentTransactionLockRequest(product.productId, price, count, label)
        PaymentProvider.accessor.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData<Void?>(
                requestApi = { headers ->
                    @Suppress("UNCHECKED_CAST")
                    lock(headers) as Response<Void?>
                },
                onSuccess = { callback(product) },
                onFailure = {
                    activityListener?.hideLoading()
                    activityListener?.showErrorDialog(it, ProductPurchaseTask(this, product, price, count, callback))
                },
                disablePresetErrorDialog = true,
            )
        )
    }

    /** Opens the store's purchase screen for [product]; the result arrives at PurchaseUpdateListener. */
    fun launchPurchaseFlow(product: ProductDetails) {
        val activity = activityListener as? Activity ?: return
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build())
            )
            .build()
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            activityListener?.hideLoading()
            activityListener?.showErrorDialog("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
        }
    }

    /** Closes the connection to the store; the shop calls this when it is destroyed. */
    fun endConnection() = billingClient.endConnection()

    /** Records a completed purchase (unfinished) and sends it to the server. */
    fun handlePurchase(purchase: Purchase) {
        val record = FormData().apply {
            title = purchase.products.firstOrNull() ?: ""
            body = purchase.orderId ?: ""
            note = purchase.purchaseToken
            flag = false
        }
        PurchaseRecordDao.save(record)
        sendPurchaseToServer(record, purchase.purchaseToken, purchase)
    }

    /**
     * Hands the purchase to the server; once it took it, the store's purchase is consumed and the
     * record marked finished. A failure offers to send it again (see PurchaseTask).
     */
    fun sendPurchaseToServer(formData: FormData, token: String, purchase: Purchase) {
        PaymentProvider.accessor.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = { headers -> FinishPurchaseRequestData(formData.body, formData.title, purchase.originalJson)(headers) },
                onSuccess = { result -> consumePurchase(formData, token, result) },
                onFailure = {
                    activityListener?.hideLoading()
                    activityListener?.showErrorDialog(it, PurchaseTask(purchase, formData, this, token) as ScheduleListener)
                },
                disablePresetErrorDialog = true,
            )
        )
    }

    /** Consumes the store's purchase that the server took; the shop then shows the coins it added ([coins]), or that it failed. */
    private fun consumePurchase(formData: FormData, token: String, coins: MoogleCoinsState?) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(token).build()
        billingClient.consumeAsync(params) { result, _ ->
            activityListener?.hideLoading()
            if (result.responseCode == BillingClient.BillingResponseCode.OK && coins != null) {
                PurchaseRecordDao.markFinished(formData.body)
                activityListener?.onPurchaseResult(coins)
            } else {
                activityListener?.refreshMarket()
            }
        }
    }
}
