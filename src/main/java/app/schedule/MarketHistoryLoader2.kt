package app.schedule

import address.book.ErrorDialogHelper
import app.api.requests.MarketApi
import app.sight.repository.SettingsView

/** Loads an item's market price history (past sales) on a world and hands it to the view. */
class MarketHistoryLoader2(val view: SettingsView) {

    /** A null list tells the view the load failed; an invalid item shows the invalid warning. */
    fun load(catalogId: Int, worldName: String) {
        MarketApi.getInstance().requestHistory(catalogId, worldName, { v ->
            v?.let {
                view.saveSettings(it.item, it.world, it.lastUpdated, view.isEnabled())
                view.showOptions(it.history)
            }
        }, { t ->
            if (ErrorDialogHelper.getThrowableErrorKey(t) == "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                view.setVersion(1)
            } else {
                view.showOptions(null)
            }
        })
    }
}
