/*
 * Handles the result of a purchase query. On an OK result with purchases, each purchase is matched
 * to a stored record by order id. A recorded but unflagged purchase goes back through
 * handlePurchase. On OK with no purchases, stored records are read from the database: flagged or
 * noteless ones are deleted and the rest are shown. Any other response code shows the
 * store-account error.
 */
package app.billing2

import android.support.v4.media.session.a_2

import app.billing.PurchaseReader
import app.data.FormData
import app.db.tasks.PurchaseRecordDao
import app.message.DatabaseHelper

import json.ConverterFactoryConfig

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import store.PurchasesUpdatedCallback

class PurchaseRestoreListener(val controller:BillingManager):PurchasesUpdatedCallback{
    override fun onPurchasesUpdated(billingResult:BillingResult, purchases:MutableList<Purchase>) {
        when(billingResult.responseCode){
            BillingClient.BillingResponseCode.OK->if(purchases.isNotEmpty()){
                controller.activityListener?.notifyStatus(R.drawable.loading_letter_moogle, true)
                val converter = ConverterFactoryConfig()
                for (purchase in purchases)  {
                    when(purchase.purchaseState){
                        // A pending purchase is not processed; loading ends and an error dialog is
                        // shown, and the loop moves on, so each pending purchase shows its own
                        // dialog.
                        Purchase.PurchaseState.PENDING->{
                            controller.activityListener?.hideLoading()
                            controller.activityListener?.showErrorDialog("ANDROID_ERROR_PAYMENT_PURCHASE_STATE_PENDING", null)
                        }
                        Purchase.PurchaseState.PURCHASED->{
                            val responseData = converter.fromJson(PurchaseData::class.java, purchase.originalJson)
                            // The order id parsed from the purchase's original JSON is the key for
                            // the local record; when no record exists, the purchase gets no action
                            // here.
                            val recordBean = PurchaseRecordDao.findByKey(responseData.orderId)
                            if(recordBean!=null){
                                // A flagged record is skipped; an unflagged one is passed to
                                // handlePurchase with the status indicator shown again.
                                if(recordBean.flag) continue
                                else{
                                    controller.activityListener?.notifyStatus(R.drawable.loading_letter_moogle, true)
                                    controller.handlePurchase(purchase)
                                    continue
                                }
                            }
                        }
                        else->{
                            controller.activityListener?.hideLoading()
                            // Any state other than pending or purchased gets the store-account
                            // error and is otherwise skipped.
                            controller.activityListener?.showErrorDialog("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
                            continue
                        }
                    }
                }
                // Runs once after the loop, whatever each purchase did, so loading is hidden even
                // when every purchase was skipped.
                controller.activityListener?.hideLoading()
            }else{
                val applicationContext = SightApplication.instance.applicationContext
                val reader = PurchaseReader()
                val helper = DatabaseHelper.getInstance(applicationContext, "app.db")
                var records: Any? = null
                if(helper!=null){
                    // opens the database and begins a transaction
                    val database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        records = reader.query(database)
                        // Marking the transaction successful before endTransaction lets the read
                        // complete normally; if query throws, finally still ends the transaction
                        // without that mark.
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                for(it in records as List<FormData>){
                    // A record is deleted by its body when flagged or when its note is null or
                    // empty; for example, flag false with note "" is deleted, while flag false
                    // with a non-empty note is kept and shown.
                    if(it.flag || it.note==null || it.note!!.isEmpty()) PurchaseRecordDao.delete(it.body)
                    else{
                        // Loading is hidden before each kept record is passed to showMarketPrices.
                        controller.activityListener?.hideLoading()
                        controller.activityListener?.showMarketPrices(it)
                    }
                }
                controller.activityListener?.hideLoading()
            }
            else->{
                // Every non-OK response code ends loading and shows the store-account error.
                controller.activityListener?.hideLoading()
                controller.activityListener?.showErrorDialog("ANDROID_ERROR_PAYMENT_STORE_ACCOUNT_FAILED", null)
            }
        }
    }
}
