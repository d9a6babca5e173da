package app.schedule

import address.book.ScheduleListener as DialogListener
import model.Purchase

class ProductPurchaseCallback(
    private val requestCode: Int,
    private val responseCode: Int,
    private val productDetails: Purchase.Product,
    private val owner: BillingPurchaseListener,
    private val debugMessage: String,
) : DialogListener {

    /**
     * Change and reset both pass the stored codes, product and message to handlePurchase. Clearing
     * the dialog does nothing.
     */
    override fun onChanged() {
        BillingPurchaseListener.handlePurchase(requestCode, responseCode, productDetails, owner, debugMessage)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        BillingPurchaseListener.handlePurchase(requestCode, responseCode, productDetails, owner, debugMessage)
    }

}
