/*
 * Scheduled listener for one product. onReset shows the status indicator and asks the controller
 * to check the product's price with the given ratio and limit, passing the callback along.
 * onChanged launches at the current price, and a forwarder then starts the purchase flow.
 */
package app.billing2

import com.square_enix.android_googleplay.ffxivcomapp_e.R

import address.book.ScheduleListener

import com.android.billingclient.api.ProductDetails

class ProductPurchaseTask(val controller:BillingManager, val product:ProductDetails, val ratio:Float, val limit:Int, val callback:(ProductDetails)->Unit):ScheduleListener{
    override fun onReset() {
        controller.activityListener?.notifyStatus(R.drawable.loading_letter_moogle, true)
        controller.verifyProductPrice(product, ratio, limit, callback)
    }
    override fun onChanged() {
        controller.activityListener?.notifyStatus(R.drawable.loading_letter_moogle, true)
        val handler = ProductCallbackLambda(controller)
        controller.launchWithPrice(product, handler)
    }
    override fun onCleared() {}
}
