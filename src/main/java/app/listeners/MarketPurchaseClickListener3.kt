/*
 * Handles taps on the market purchase confirmation screen, with mode choosing between the
 * pre-purchase checks and the final purchase. Mode 0 tests the listing against three limits in
 * order: a stack-size cap, full storage, then gil. It shows an announcement for the first limit
 * hit, or, when all pass, opens an acquisition dialog or calls the presenter's confirm. Any other
 * mode sends the listing, total price and coinUseType to the presenter's confirmPurchase.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import address.book.ViewAnimations
import app.ui2.DialogView
import com.quanefen.sight.view.MarketPurchaseConfirmActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketPurchaseClickListener3(
    val activity: MarketPurchaseConfirmActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val repositoryKey: Int
        when (this.mode) {
            0 -> {
                repositoryKey = MarketPurchaseConfirmActivity.RESULT_OK_CODE
                val item = activity.listing
                // This check applies only when the item id parses as an Int that
                // SightDataCache.containsId accepts; it fires when itemsCount plus the listing's
                // stack exceeds stackSize, e.g. 990 + 20 = 1010 > 999 fires, while 979 + 20 = 999
                // does not.
                if (item != null && SightDataCache.containsId(item.entry.itemId.toIntOrNull()) &&
                    (activity.itemsCount + item.entry.stack.toInt()) > item.itemDetails.stackSize.toInt()
                ) {
                    activity.showAnnounceText("Market_Buy_Crystal_Max", null)
                    ViewAnimations.animateSlideInThenFade(activity, activity.announce, 0)
                } else if (activity.itemsCount == activity.maxStorage) {
                    activity.showAnnounceText(
                        "Item_Common_Storage_Max",
                        listOf(activity.getString(R.string.storage_name_bag))
                    )
                    ViewAnimations.animateSlideInThenFade(activity, activity.announce, 0)
                } else {
                    // The purchase goes ahead when the total price is at most the gil held, so
                    // equality is enough.
                    if (activity.totalPrice <= activity.gilAmount) {
                        // For acquisitions, confirmation moves into a dialog whose main button is
                        // a mode 0 MarketPurchaseClickListener, and returning here keeps the
                        // presenter from being called now.
                        if (activity.isAcquisition) {
                            val textEntry =
                                SightDataCache.findEntryByName("Market_Buy_Confirm_Acquisition")
                            val dialogView = DialogView(activity, textEntry, null)
                            dialogView.mainClickListener =
                                MarketPurchaseClickListener(
                                    activity,
                                    0
                                )
                            dialogView.show()
                            return
                        }
                        val marketPurchaseConfirmPresenter3 =
                            activity.presenter
                                ?: return
                        marketPurchaseConfirmPresenter3.confirm()
                        return
                    }
                    activity.showAnnounceText("Item_Common_Gil_Short", null)
                    ViewAnimations.animateSlideInThenFade(activity, activity.announce, 0)
                }
            }

            else -> {
                repositoryKey = MarketPurchaseConfirmActivity.RESULT_OK_CODE
                // A missing listing or presenter turns the tap into a no-op.
                val item = activity.listing ?: return
                val marketPurchaseConfirmPresenter3 = activity.presenter ?: return
                marketPurchaseConfirmPresenter3.confirmPurchase(
                    item, activity.totalPrice, activity.coinUseType
                )
            }
        }
    }
}
