package com.quanefen.sight

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.lang.reflect.Modifier

/**
 * The Robolectric device's part: the Play Store's billing service, a host that can't be had here,
 * as Play Billing's client (BillingClientImpl, built by BillingClient.newBuilder) reaches it. The
 * app keeps to the public BillingClient API; what the store answers comes from [PlayStore].
 */
@Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
class PlayStoreShadow {
    @RealObject
    lateinit var client: BillingClient
    private var connected = false

    @Implementation
    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    @Implementation
    fun endConnection() {
        connected = false
    }

    @Implementation
    fun isReady(): Boolean = connected

    /** The store's details of the requested products that it sells (QueryProductDetailsParams keeps them in its zza()). */
    @Implementation
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = params.zza().mapNotNull { PlayStore.details((it as QueryProductDetailsParams.Product).zza()) }
        post { listener.onProductDetailsResponse(result(if (connected) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED), details.toMutableList()) }
    }

    /** The store's purchase screen for the product (BillingFlowParams keeps it in zzf()); how it ends is [PlayStore.nextPurchase]'s. */
    @Implementation
    fun launchBillingFlow(activity: android.app.Activity, params: BillingFlowParams): BillingResult {
        val product = (params.zzf().first() as BillingFlowParams.ProductDetailsParams).zza()
        val purchase = PlayStore.purchase(product.productId)
        val listener = purchasesListener(client)!!
        post {
            if (purchase == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
            }
        }
        return result(BillingResponseCode.OK)
    }

    @Implementation
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = PlayStore.owned.values.map { Purchase(it, "") }
        post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned.toMutableList()) }
    }

    @Implementation
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val consumed = PlayStore.owned.remove(params.purchaseToken) != null
        post { listener.onConsumeResponse(result(if (consumed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken) }
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /** Answers on the main thread, as the client does. */
    private fun post(answer: () -> Unit) {
        Handler(Looper.getMainLooper()).post(answer)
    }

    /** The app's PurchasesUpdatedListener, found among the client's parts by its type. */
    private fun purchasesListener(part: Any, depth: Int = 3): PurchasesUpdatedListener? {
        var type: Class<*>? = part.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
                field.isAccessible = true
                val value = field.get(part) ?: continue
                if (value is PurchasesUpdatedListener) return value
                if (depth > 0 && value.javaClass.name.startsWith("com.android.billingclient")) {
                    purchasesListener(value, depth - 1)?.let { return it }
                }
            }
            type = type.superclass
        }
        return null
    }
}

/** The device's Play Store account: the products on sale and what it owns (see PlayStoreShadow). */
object PlayStore {
    enum class Answer { CANCELLED, PENDING, PURCHASED }

    /** The products on sale with their prices in micros of euro. */
    val prices = linkedMapOf("coin_pack_100" to 990_000L, "coin_pack_550" to 4_990_000L, "coin_pack_1200" to 9_990_000L)

    /** How the next purchase screen ends: the user leaves it unpaid unless a test's own call says otherwise. */
    var nextPurchase = Answer.CANCELLED

    /** Called when the store takes a payment (a test's own hook). */
    var onPayment: (() -> Unit)? = null

    /** Purchases not yet consumed (pending ones too), by purchase token: their purchase data. */
    val owned = LinkedHashMap<String, String>()
    private var orders = 0

    /** The device starts again: nothing owned, purchases left unpaid. */
    fun reset() {
        nextPurchase = Answer.CANCELLED
        onPayment = null
        owned.clear()
        orders = 0
    }

    fun details(productId: String): ProductDetails? {
        val micros = prices[productId] ?: return null
        val offer = JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", "EUR")
            .put("formattedPrice", "€%.2f".format(java.util.Locale.ROOT, micros / 1_000_000.0)).put("offerIdToken", "offer-$productId")
        val json = JSONObject().put("productId", productId).put("type", BillingClient.ProductType.INAPP)
            .put("title", productId).put("name", productId).put("description", "").put("oneTimePurchaseOfferDetails", offer)
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json.toString())
    }

    /** The purchase the screen ends with (null when left unpaid); the answer is used once. */
    fun purchase(productId: String): Purchase? {
        val answer = nextPurchase
        nextPurchase = Answer.CANCELLED
        if (answer == Answer.CANCELLED) return null
        orders++
        val token = "token-$orders"
        val data = JSONObject().put("orderId", "GPA.0000-$orders").put("packageName", org.robolectric.RuntimeEnvironment.getApplication().packageName)
            .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("quantity", 1)
            .put("purchaseState", if (answer == Answer.PENDING) 4 else 0).put("purchaseToken", token).put("acknowledged", false).toString()
        owned[token] = data
        if (answer == Answer.PURCHASED) onPayment?.invoke()
        return Purchase(data, "")
    }
}
