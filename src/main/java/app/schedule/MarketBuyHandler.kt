/*
 * Handles a market purchase result by recording it in the app database through an action
 * dispatcher. Only when that write returns true does it save search history for the bought
 * listing, log an event chosen by currency, and show the result's gil on the wallet view.
 */
package app.schedule

import android.support.v4.media.session.a_2
import app.db.tasks.SearchHistoryRepository
import app.dispatch.ActionDispatcher
import app.message.DatabaseHelper
import app.model.ItemMarketListingDto
import app.model.PurchaseResult
import com.quanefen.sight.SightApplication
import dc.g0_2

class MarketBuyHandler(
    @JvmField val order: ItemMarketListingDto.PurchaseSnapshot,
    @JvmField val gilWallet: GilWallet,
    @JvmField val currency: Int
) : (PurchaseResult?) -> Unit {

    override fun invoke(p1: PurchaseResult?) {
        val result = p1 ?: return
        // Only a result with exactly one of buyer and seller set is handled
        if ((result.buyer == null) == (result.seller == null)) return

        val applicationContext = SightApplication.instance.applicationContext
        val dispatcher = ActionDispatcher(result, 4)
        val helper = DatabaseHelper.getInstance(applicationContext, "app.db")
        val outcome = if (helper == null) {
            null
        } else {
            val database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = dispatcher.execute(database)
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        // A missing database gives a null outcome, and a null or non-Boolean outcome counts as
        // failure, so none of the steps below run.
        val success = outcome as? Boolean ?: false
        if (!success) return

        SearchHistoryRepository.saveHistory(
            order.listing.first,
            order.listing.second,
            System.currentTimeMillis()
        )
        // For example, a currency of 1 with a wallet currency of 2 logs Coin_Paid_Market_Buy,
        // while equal currencies log Point_Paid_Market_Buy.
        g0_2.logEvent(
            gilWallet.context,
            if (currency != gilWallet.currency) "Coin_Paid_Market_Buy" else "Point_Paid_Market_Buy",
            null
        )
        gilWallet.view.setRouteIndex(result.gil.toInt())
    }
}
