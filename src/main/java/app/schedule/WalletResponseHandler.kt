/*
 * Shows the wallet reply's balance on the venture request confirmation view; a null reply leaves
 * the view unchanged.
 */
package app.schedule

import com.quanefen.sight.dto.response.WalletResponse

class WalletResponseHandler(
    private val presenter: RetainerVentureController,
) : Function1<WalletResponse?, Unit> {
    override fun invoke(response: WalletResponse?) {
        if (response == null) {
            return
        }
        presenter.ventureRequestConfirmView.showBalance(response)
    }
}
