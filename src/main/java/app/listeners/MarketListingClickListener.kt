/*
 * Handles clicks on the market listing screen. Action 0 checks the first selected item and either
 * shows a refusal message or opens the listing settings for it. Any other action asks the user to
 * confirm cancelling the first selected listing. For non-crystal items the checks run in a fixed
 * order: listing limit, refine, durability, pattern, then rarity. Crystals only need a non-zero
 * stack.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import unnamed.ClickHandler2
import ra.CursorUtil

class MarketListingClickListener(
    val activity: MarketListingRetainerItemsActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            CLICK_ACTION_START_SEARCH -> {
                val selectedItems = activity.selectedItems
                if (selectedItems.isEmpty()) return
                // Only the first selected item is checked and listed, even when more are selected.
                val myItem = selectedItems[0]
                // The limit uses equality, so the listing is refused only when the current count
                // is exactly `exhibitMax`.
                if (activity.listingItems.size == activity.exhibitMax) {
                    activity.showMessage("Market_Add_Ng_Over")
                    return
                }
                if (!("crystal" == myItem.item.storageType)) {
                    // Refine above 0, durability below `durabilityMax` and a pattern that is null
                    // or non-zero all give the same "Market_Add_Ng_Bind" message. For example,
                    // refine 0, full durability and pattern 0 pass all three.
                    val refine: Int = myItem.item.refine.toInt()
                    if (0 < refine) {
                        activity.showMessage("Market_Add_Ng_Bind")
                        return
                    }
                    val durability: Int = myItem.item.durability.toInt()
                    if (durability < activity.durabilityMax) {
                        activity.showMessage("Market_Add_Ng_Bind")
                        return
                    }
                    val grade = myItem.item.pattern
                    if (grade == null || grade != 0) {
                        activity.showMessage("Market_Add_Ng_Bind")
                        return
                    }
                    // A non-rare item that passed the bind checks goes straight to settings, with
                    // no search of existing listings.
                    if (!myItem.detail.isRare) {
                        activity.openSettings(myItem)
                        return
                    }
                    // A rare item is refused when already listed, or when also found in the bag on tabs 2 to 4
                    val pos1: Int = CursorUtil.indexOfFirst(
                        activity.listingItems,
                        IndexedPredicate(2, RoomSortFunction(myItem))
                    )
                    // `indexOfFirst` returns -1 when nothing matches, so any other position means
                    // the item is already listed.
                    val isListed: Boolean = -1 != pos1
                    val pos2: Int =
                        CursorUtil.indexOfFirst(activity.bagItems, IndexedFilter(1, ItemKeyPredicate(myItem)))
                    val location: Int = activity.tabIndex
                    // A bag match is only used on tabs 2, 3 and 4. There, being already listed
                    // takes priority in choosing which message is shown.
                    if (-1 != pos2 && (2 == location || 4 == location || 3 == location)) {
                        if (isListed) {
                            activity.showMessage("Market_Add_Ng_Rare")
                        } else {
                            activity.showMessage("Market_Add_Ng_Rare_InBag")
                        }
                        return
                    }
                    if (isListed) {
                        activity.showMessage("Market_Add_Ng_Rare")
                        return
                    }
                    activity.openSettings(myItem)
                    return
                }
                // Crystals skip the refine, durability, pattern and rarity checks. A stack of 0 is
                // the only reason they are refused.
                if (myItem.item.stack == 0) {
                    activity.showMessage("Market_Add_Ng_Bind")
                    return
                }
                activity.openSettings(myItem)
                return
            }

            else -> {
                val items = activity.selectedItems
                if (items.isEmpty()) return
                val listingItem = items[0]
                val cancelDialog = DialogView(
                    activity,
                    SightDataCache.instance.findEntryByName("Market_Cancel_Confirm"),
                    null
                )
                // The confirm action is set before `show()`, so it is already in place when the
                // dialog first appears.
                cancelDialog.mainClickListener = ClickHandler2(14, activity, listingItem)
                cancelDialog.show()
                return
            }
        }
    }

    companion object {
        /**
         * This is the only named action. Every other value takes the cancel-confirmation path.
         */
        const val CLICK_ACTION_START_SEARCH: Int = 0
    }
}
