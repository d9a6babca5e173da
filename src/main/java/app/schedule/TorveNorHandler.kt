/*
 * Processes a TorveNor response. When it reports received KupoNuts, it stores login-bonus display
 * data and logs the count. It shows the bonus marker at once if the map view is a resumed
 * activity. It records the current and maximum counts in the shared store. Every call, including
 * one with a null response, then requests the wallet with handlers tied to the host.
 */
package app.schedule

import dc.CursorUtil
import androidx.lifecycle.Lifecycle
import app.api.requests.PaymentProvider
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.TorveNorResponse
import com.quanefen.sight.view.SightBaseActivity
import app.torvenor.KupoNutsParam
import app.settings.AccountBlacklistStore
import v4.StringUtils
import app.schedule.AnalyticsTracker as TorveNorHost

class TorveNorHandler(private val host: TorveNorHost)
    : (TorveNorResponse?) -> Unit
{
    override fun invoke(response: TorveNorResponse?) {
        // A null response, or a received count of zero or less, skips straight to the wallet
        // request.
        if (response?.receivedKupoNutsNum != null && response.receivedKupoNutsNum > 0) {
            val param = KupoNutsParam(
                response.beforeKupoNutsCount,
                response.kupoNuts.size,
                response.receivedKupoNutsNum,
                response.maxKupoNutsNum,
            )

            SettingUtil.saveBoolean("required_show_login_bonus", true)
            SettingUtil.saveObject(param, "required_show_login_bonus_param")

            val gemsKey = StringUtils.singleItemList(response.receivedKupoNutsNum.toString())
            CursorUtil.logEvent(host.context, "Point_Get_Num", gemsKey)

            val mapView = host.mapView
            val baseActivity = mapView as? SightBaseActivity
            if (baseActivity != null) {
                if (baseActivity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    // Clearing the flag marks the bonus as shown; when the activity is not
                    // resumed, the flag stays true next to the saved param.
                    SettingUtil.saveBoolean("required_show_login_bonus", false)
                    mapView.showMarker(param)
                }
            }

            // The store is created lazily before each of the two writes.
            if (AccountBlacklistStore.instance == null) {
                AccountBlacklistStore.instance = AccountBlacklistStore()
            }
            AccountBlacklistStore.instance!!.count2.set(response.kupoNuts.size)

            if (AccountBlacklistStore.instance == null) {
                AccountBlacklistStore.instance = AccountBlacklistStore()
            }
            AccountBlacklistStore.instance!!.count3.set(response.maxKupoNutsNum)
        }

        val payment = PaymentProvider.accessor.getInstance()
        payment.getWallet(
            WalletResponseHandler2,
            MaintenanceErrorHandler2(host),
            SetLoadingStateLambda(host),
            true
        )
    }
}
