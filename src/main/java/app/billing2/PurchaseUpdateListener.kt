/*
 * Handles updates after a purchase attempt. On an OK result each purchased entry goes to the
 * controller's handlePurchase. An empty list, any other purchase state or a non-OK code shows the
 * store-account error dialog.
 */
package app.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import store.PurchasesUpdatedCallback

class PurchaseUpdateListener(val controller:BillingManager):PurchasesUpdatedCallback{
    override fun onPurchasesUpdated(billingResult:BillingResult, purchases:MutableList<Purchase>) {
        when(billingResult.responseCode){
            BillingClient.BillingResponseCode.OK->if(purchases.isEmpty()){
                // An OK result with no purchases is treated as a failure, and loading is not
                // hidden first.
                controller.activityListener?.showErrorDialog("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            }else for(purchase in purchases){
                if(purchase.purchaseState==Purchase.PurchaseState.PURCHASED){
                    controller.handlePurchase(purchase)
                }else{
                    // Each non-purchased entry shows its own dialog, so two such entries show it
                    // twice.
                    controller.activityListener?.hideLoading()
                    controller.activityListener?.showErrorDialog("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                }
            }
            else->{
                controller.activityListener?.hideLoading()
                controller.activityListener?.showErrorDialog("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            }
        }
    }
}
