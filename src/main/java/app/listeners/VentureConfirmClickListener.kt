/*
 * Handles two buttons of the venture request confirmation screen, chosen by actionId. Action 0
 * shows a loading status and fetches the wallet, with the response and refresh callbacks both
 * bound to the presenter. Any other value submits the venture request using the
 * PAYMENT_USE_TYPE_COIN index.
 */
package app.listeners

import android.view.View
import app.api.requests.PaymentProvider
import app.activity.SightDataCache
import app.schedule.PresenterRefreshAction
import app.schedule.WalletResponseHandler
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class VentureConfirmClickListener(
    private val activity: VentureRequestConfirmActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val presenter = activity.presenter ?: return
                presenter.ventureRequestConfirmView.notifyStatus(R.drawable.loading_letter_moogle, true)
                PaymentProvider.getInstance().getWallet(
                    WalletResponseHandler(presenter),
                    null,
                    PresenterRefreshAction(presenter)
                )
            }
            else -> {
                // Both ids must be set, otherwise the click is dropped; a notification switch that
                // is absent is sent as false.
                val retainerId = activity.retainerId ?: return
                val taskId = activity.taskId ?: return
                val paymentType = SightDataCache.getIndex("PAYMENT_USE_TYPE_COIN")
                activity.presenter?.requestVenture(
                    retainerId,
                    taskId,
                    paymentType,
                    activity.notificationSwitch?.isChecked ?: false
                )
            }
        }
    }
}
