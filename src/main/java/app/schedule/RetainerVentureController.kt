/*
 * Starts a retainer venture in two steps: it first asks the market API for a transaction, then
 * sends a venture request carrying that transaction ID to the retainer endpoint. Outcomes of the
 * second call go to the response and error handlers, which receive this controller and the request
 * parameters.
 */
package app.schedule

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.api.requests.BaseApiProvider.ApiRequestData
import app.api.requests.MarketApi
import app.api.requests.PaymentProvider
import app.api.requests.RetainerRequestSender
import app.api.requests.RetainerVentureApi
import app.schedule.RestoreVentureErrorHandler
import app.schedule.RetainerVentureResponseHandler
import app.sight.repository.BalanceView

class RetainerVentureController(val ventureRequestConfirmView: BalanceView) {

    var pending = 0

    fun requestVenture(
        retainerId: String,
        taskId: Int,
        paymentType: Int,
        pushStatus: Boolean
    ) {
        ventureRequestConfirmView.notifyStatus(R.drawable.loading_letter_moogle, true)
        // requestVenture returns before either call completes; results arrive only through the
        // callbacks.
        MarketApi.requestTransaction(MarketApi.getInstance(),
            onSuccess = { txResp ->
                txResp?.apply {
                    ventureRequestConfirmView.showLoadingStatus(true)
                    // transactionId comes from the transaction response, tying the venture to the
                    // payment transaction just opened.
                    val request = RetainerVentureRequest(transactionId, taskId, pushStatus)
                    RetainerRequestSender.getInstance().requestAsync(
                        ApiRequestData(
                            requestApi = RetainerVentureApi(retainerId, paymentType, SettingUtil.getAppLanguage(), request),
                            onSuccess = RetainerVentureResponseHandler(this@RetainerVentureController, retainerId, taskId, paymentType),
                            onFailure = RestoreVentureErrorHandler(this@RetainerVentureController, retainerId, taskId, paymentType, pushStatus),
                            disablePresetErrorDialog = false,
                            keepOverlay = true
                        )
                    )
                }
            },
            onFailure = { e ->
                when (e) {
                    is ApiException -> {
                        when {
                            // Only an ApiException with this code resumes the payment transaction;
                            // every other failure is dropped without feedback here.
                            e.error?.code == "SERVER_ERROR_PAYMENT_USE_UNFINISHED" -> {
                                PaymentProvider.getInstance().resumeTransaction(null, null, null, true)
                            }
                        }
                    }
                }
            }
        )
    }
}
