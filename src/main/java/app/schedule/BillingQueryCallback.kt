package app.schedule

import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb
import util.framework.init.Strings

class BillingQueryCallback(
    private val store: CurrencyShopPresenter,
) : i5.b_2 {

    override fun a(billingResult: com.android.billingclient.api.a_2) {
        // A nonzero response code means setup failed, so the shop reports the error and no query
        // is made.
        if (billingResult.a != 0) {
            val message = "ANDROID_ERROR_PAYMENT_STORE_CONNECTION_FAILED"
            store.onBillingSetupFailed()
            store.currencyShopView.showErrorDialog(message, null)
            return
        }

        val productDetailsList = ArrayList<i5.j_2.b_2>()
        // Products must already be loaded, because a null list throws here. Each entry is queried
        // as an "inapp" product.
        for (product in store.products!!) {
            val productId = product.productId
            val builder = i5.j_2.b_2.a_2()
            builder.a = productId
            builder.b = "inapp"

            require(productId != null) { "Product id must be provided." }
            productDetailsList.add(i5.j_2.b_2(builder))
        }

        val builder = i5.j_2.a_2()
        require(productDetailsList.isNotEmpty()) { "Product list cannot be empty." }
        // Play Pass subscriptions may be mixed with any other product type
        val uniqueTypes = HashSet<String?>()
        for (product in productDetailsList) {
            if ("play_pass_subs" == product.b) continue
            uniqueTypes.add(product.b)
        }
        require(uniqueTypes.size <= 1) { "All products should be of the same product type." }
        builder.a = zzai.zzj(productDetailsList)

        val queryCallback = ProductDetailsResponseListener(store)
        // Without a billing wrapper the method returns and the listener is never called.
        val billing = store.billing ?: return
        val params = i5.j_2(builder)
        val client = billing.client
        // Each early failure still calls the listener with an empty list, so the store gets a
        // result even though no query ran.
        if (!client.G0()) {
            val result = com.android.billingclient.api.b_2.h
            client.N0(i5.v_2.a(2, 7, result))
            queryCallback.a(result, ArrayList())
            return
        }
        if (!client.z) {
            zzb.zzk(Strings.billingLogTag, "Querying product details is not supported.")
            val result = com.android.billingclient.api.b_2.m
            client.N0(i5.v_2.a(20, 7, result))
            queryCallback.a(result, ArrayList())
            return
        }
        // 30000L is passed as the query timeout in milliseconds.
        val future = client.M0(
            i5.r_2(client, params, queryCallback, 1), 30000L,
            i5.o_2(0, client, queryCallback), client.I0()
        )
        // A null future means the query could not be scheduled. The listener then gets an empty
        // list with the client's result.
        if (future == null) {
            val result = client.K0()
            client.N0(i5.v_2.a(25, 7, result))
            queryCallback.a(result, ArrayList())
        }
    }

    override fun b() {
        // No implementation needed
    }
}
