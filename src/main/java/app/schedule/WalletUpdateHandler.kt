/*
 * Shows the received wallet response as stats on the owner's point-expiration view, and does
 * nothing when the response is null.
 */
package app.schedule

import com.quanefen.sight.dto.response.WalletResponse
import functional.Function1

internal class WalletUpdateHandler(
    private val owner: PointExpirationPresenter
) : Function1<WalletResponse?, Unit> {
    override fun invoke(it: WalletResponse?) {
        val view = owner.pointExpirationDateView

        view.showStats(it ?: return)
    }
}
