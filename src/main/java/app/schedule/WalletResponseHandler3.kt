/*
 * Shows a received wallet on the service usage view; a null response is ignored.
 */
package app.schedule

import com.quanefen.sight.dto.response.WalletResponse

class WalletResponseHandler3(private val owner: ServiceUsageHolder) : Function1<WalletResponse?, Unit> {
    override fun invoke(response: WalletResponse?) {
        if (response == null) return
        owner.serviceUsageView.showWallet(response)
    }
}
