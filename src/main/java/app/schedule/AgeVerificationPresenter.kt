/*
 * Drives age verification through payment API calls made via PaymentProvider.accessor, reporting
 * each step to the InventoryView it holds. startAgeVerification fetches the registered birth-date
 * status, caches the raw response on the application, parses it with Gson and passes it to
 * BirthCacheHandler. submitBirthYearMonth posts a year and month; if the server reports a
 * duplicate application, it calls startAgeVerification instead of showing a dialog. loadAgeList
 * fetches billing limits, writes them into app.db through AgeListCacheWriter, and then shows what
 * PurchaseRecordDao returns.
 */
package app.schedule

import app.api.requests.BaseApiProvider
import app.api.requests.BillingLimitsRequest
import app.api.requests.BirthDateRequest
import app.api.requests.PaymentBirthDateRequest
import app.api.requests.PaymentProvider
import app.db.tasks.PurchaseRecordDao
import app.db.tasks.PurchaseSaveTask
import app.message.DatabaseHelper
import app.model.ItemModel
import app.model.PurchaseModel
import app.schedule2.AlarmScheduleRepository
import app.sight.repository.InventoryView
import com.quanefen.sight.SightApplication
import com.google.gson.Gson
import com.quanefen.sight.dto.common.ApiException
import net.sqlcipher.database.SQLiteDatabase

class AgeVerificationPresenter(val ageVerificationView: InventoryView) {

    companion object {
        /**
         * Asks for the registered birth date: one registered goes on to the shop (BirthCacheHandler);
         * a failure offers to ask again (ErrorFallbackHandler).
         */
        fun startAgeVerification(agePresenter: AgeVerificationPresenter) {
            agePresenter.ageVerificationView.showLoading(true)
            val birthDateStatusApi = PaymentProvider.accessor.get()
            // The raw response string is stored in birthStatusData before parsing, so it stays
            // cached even if Gson parsing then throws. Loading is hidden before BirthCacheHandler
            // runs.
            birthDateStatusApi.requestAsync(
                BaseApiProvider.ApiRequestData(
                    requestData = PaymentBirthDateRequest(),
                    onSuccess = {
                        SightApplication.instance.birthStatusData = it
                        agePresenter.ageVerificationView.hideLoading()
                        BirthCacheHandler(agePresenter)(Gson().fromJson(it, GsonCurrencyInfoModels::class.java))
                    },
                    onError = ErrorFallbackHandler(agePresenter),
                    showProgress = true
                )
            )
        }
    }

    /**
     * The billing-limits request always passes 0L. onError and onCompleted each reload the list
     * from PurchaseRecordDao, so the view shows local records whichever way the request ends. A
     * null from getAll skips the view update.
     */
    fun loadAgeList() {
        val ageListApi = PaymentProvider.accessor.get()
        ageListApi.requestAsync(
            BaseApiProvider.ApiRequestData(
                requestData = BillingLimitsRequest(0L),
                onSuccess = { AgeListCacheWriter(it) },
                onError = {
                    PurchaseRecordDao.getAll()?.let { list -> ageVerificationView.showItems(list) }
                },
                onCompleted = {
                    PurchaseRecordDao.getAll()?.let { list -> ageVerificationView.showItems(list) }
                },
                showProgress = true
            )
        )
    }

    /**
     * Year and month are sent as plain decimal strings with no zero padding, so 1990 and 4 become
     * "1990" and "4". The same strings build the BirthDate shown on success.
     */
    fun submitBirthYearMonth(year: Int, month: Int) {
        ageVerificationView.showLoading(true)
        val birthSubmitApi = PaymentProvider.accessor.get()
        birthSubmitApi.requestAsync(
            BaseApiProvider.ApiRequestData(
                requestData = BirthDateRequest(year.toString(), month.toString()),
                onSuccess = {
                    ageVerificationView.showItemDetail(PurchaseModel.BirthDate(year.toString(), month.toString()))
                },
                onError = {
                    if (it is ApiException) {
                        // A missing server error body, any other server code and any
                        // non-ApiException all take the same path: loading is hidden and an error
                        // dialog is shown with an IntArgsListener holding this presenter, year and
                        // month. Only the duplicate branch skips hideLoading, because it hands off
                        // to startAgeVerification, which shows loading itself.
                        val serverError = it.error
                        if (serverError == null) {
                            ageVerificationView.hideLoading()
                            ageVerificationView.showErrorDialog(it, IntArgsListener(this, year, month))
                        } else if (serverError.code == "SERVER_ERROR_PAYMENT_AGE_DUPLICATE") {
                            //二重申請エラーの場合年齢情報を再取得
                            startAgeVerification(this)
                        } else {
                            ageVerificationView.hideLoading()
                            ageVerificationView.showErrorDialog(it, IntArgsListener(this, year, month))
                        }
                    } else {
                        ageVerificationView.hideLoading()
                        ageVerificationView.showErrorDialog(it, IntArgsListener(this, year, month))
                    }
                },
                onCompleted = {
                    ageVerificationView.hideLoading()
                },
                showProgress = true
            )
        )
    }

    /**
     * Stateless singleton used as the billing-limits success callback; a null model is ignored.
     * Otherwise it records updatedAt under the key "cesa-limit" through AlarmScheduleRepository
     * and runs PurchaseSaveTask over the model's items against app.db.
     */
    object AgeListCacheWriter : (ItemModel?) -> Unit {
        override fun invoke(it: ItemModel?) {
            if (it == null)
                return
            AlarmScheduleRepository.saveUpdateTime(
                it.updatedAt.toLong(),
                "cesa-limit"
            )
            val transactions = it.items
            val application = SightApplication.instance
            val work = PurchaseSaveTask(transactions)
            val helper = DatabaseHelper.getInstance(application.applicationContext, "app.db")
            // If DatabaseHelper.getInstance returns null, no items are saved, though the update
            // time has already been recorded above.
            helper?.apply {
                val db: SQLiteDatabase =
                    android.support.v4.media.session.a_2.p(this, password, "PRAGMA main.locking_mode = NORMAL")
                // setTransactionSuccessful runs only if execute returns normally. endTransaction
                // in finally runs either way, so an exception from the task ends the transaction
                // unmarked, which rolls it back, and then propagates.
                try {
                    work.execute(db)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
    }
}
