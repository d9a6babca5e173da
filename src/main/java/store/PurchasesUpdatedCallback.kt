package store

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Receives a list of store purchases: those a purchase flow updated (BillingManager forwards them
 * from the billing client) and those a purchase query returned.
 */
interface PurchasesUpdatedCallback : PurchasesResponseListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>)

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) =
        onPurchasesUpdated(billingResult, purchases)
}
