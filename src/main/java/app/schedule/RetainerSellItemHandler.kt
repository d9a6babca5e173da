/*
 * Handles the reply to listing a retainer's item for sale. It writes the listing transfer to the
 * local database. If that write reports a change, it logs a sell event and shows the shop title
 * for the item.
 */
package app.schedule

import app.db.tasks.MarketListingTransfer
import app.message.DatabaseHelper
import app.model.ItemData
import app.model.MarketListing
import com.quanefen.sight.SightApplication
import dc.CursorUtil
import android.support.v4.media.session.CursorLongUtils

class RetainerSellItemHandler(
    private val retainerId: String,
    private val characterType: String,
    private val storageType: String,
    private val baseItem: ItemData.ItemEntry2,
    private val slotIndex: Int,
    private val viewController: Callback,
    private val sellType: Int,
) : Function1<MarketListing?, Unit> {
    override fun invoke(listing: MarketListing?) {
        // A null listing ends here, with nothing written or shown.
        if (listing == null) {
            return
        }
        val context = SightApplication.instance.applicationContext
        val update = MarketListingTransfer(slotIndex, baseItem, listing, retainerId, characterType, storageType)
        val databaseHelper = DatabaseHelper.getInstance(context, "app.db")!!
        val database = CursorLongUtils.openDatabase(databaseHelper, databaseHelper.passphrase, "PRAGMA main.locking_mode = NORMAL")
        var updated: Boolean
        try {
            // The transfer's result, cast to Boolean, decides whether the event is logged and the
            // view updated.
            updated = update.execute(database) as Boolean
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        if (updated) {
            // A sell type equal to the controller's point currency type logs the point event; any
            // other value logs the coin event.
            val eventName = if (sellType != viewController.pointCurrencyType) {
                "Coin_Paid_Market_Sell_Add"
            } else {
                "Point_Paid_Market_Sell_Add"
            }
            CursorUtil.logEvent(viewController.context, eventName, null)
            // Falls back to the base item's id only when the listing has no character
            val character = listing.character
            // The !! throws if the chosen item id is null.
            val search_itemid = (if (character != null) character.itemId else baseItem.info.itemId)!!
            val id = baseItem.info.itemId
            viewController.view.showShopTitle(search_itemid, id)
        }
    }
}
