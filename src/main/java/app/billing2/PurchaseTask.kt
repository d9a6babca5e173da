/*
 * Scheduled listener for one purchase and its form data. onReset sends both, with the token, to
 * the server through the controller; onChanged shows the status indicator and reruns
 * handlePurchase.
 */
package app.billing2

import com.android.billingclient.api.Purchase
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import address.book.ScheduleListener

import app.data.FormData

class PurchaseTask(val purchase:Purchase, val formData:FormData, val controller:BillingManager, val token:String):ScheduleListener{
    override fun onReset() {
        controller.sendPurchaseToServer(formData, token, purchase)
    }
    override fun onChanged() {
        controller.activityListener?.notifyStatus(R.drawable.loading_letter_moogle, true)
        controller.handlePurchase(purchase)
    }
    override fun onCleared() {}
}
