package app.schedule

import address.book.ScheduleListener as DialogListener
import app.model.ItemMarketListingDto.PurchaseSnapshot

class ProductPurchaseCallback(
    private val requestCode: Int,
    private val responseCode: Int,
    private val productDetails: PurchaseSnapshot,
    private val owner: GilWallet,
    private val debugMessage: String,
) : DialogListener {

    /**
     * Change and reset both send the purchase of the stored listing again. Clearing the dialog does
     * nothing.
     */
    override fun onChanged() {
        owner.retryPurchase(productDetails)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        owner.retryPurchase(productDetails)
    }

}
