/*
 * Handles clicks on the retainer items screen, with the action fixed at construction. Action 0
 * opens sales history for the activity's selection, and action 1 opens a read-only listing of the
 * first selected item. Any other action checks the first selected item's sale and tradable flags
 * and either opens the activity's settings for it or shows a refusal announcement in the item list
 * fragment.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.activity.SightDataCache
import app.model.ItemData
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketSalesHistoryActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class RetainerItemsClickListener(
    private val activity: MarketListingRetainerItemsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        var items=activity.selectedItems
        when (action) {
            0 -> {
                val intent = Intent(activity, MarketSalesHistoryActivity::class.java)
                intent.putExtra("SELECTION", activity.selection)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
            1 -> {
                // An empty selection makes this action do nothing; the first selected item must be
                // an ItemData.ItemEntry2, or the cast throws.
                val notEmpty=!items.isEmpty()
                if (notEmpty) {
                    val item = items[0] as ItemData.ItemEntry2
                    val intent = Intent(activity, ItemMarketListingActivity::class.java)
                    intent.putExtra("ITEM", item)
                    intent.putExtra("READ_ONLY", true)
                    activity.startActivity(intent)
                    activity.overrideBackTransition(R.anim.slide_from_bottom)
                }
            }
            else -> {
                val selectedItems=activity.selectedItems
                if (!selectedItems.isEmpty()) {
                    val selected = selectedItems[0] as ItemData.ItemEntry2
                    val saleState = selected.item.merchantState
                    // merchantState 2 refuses with the Market_Change_Ng_NotforSale message and
                    // skips all tradable checks.
                    if (saleState != null && saleState == 2) {
                        // Without the fragment the click is dropped; otherwise earlier
                        // announcements are hidden before the message is shown and themed.
                        val fragment = activity.itemListFragment ?: return
                        fragment.hideAnnouncements()
                        val res = SightDataCache.findNumberedByName("Market_Change_Ng_NotforSale")
                        val fragmentAnn = fragment.announce
                        if (fragmentAnn != null) {
                            fragmentAnn.showMessage(res, null)
                        }
                        val annApply = fragment.announce ?: return
                        annApply.applyTheme()
                    } else {
                        // Checks run in order: tradable 0 refuses; a non-zero hqTradable opens
                        // settings; hqTradable 0 refuses only when item.hq is 1; a null hqTradable
                        // opens settings. E.g. tradable 1, hqTradable 0, hq 0 opens settings,
                        // while hq 1 shows Market_Add_Ng_Disable.
                        val marketFlag = selected.detail.tradable
                        val hasNewState = marketFlag != null && marketFlag == 0
                        if (hasNewState) {
                            addDisabled()
                        } else {
                            val state = selected.detail.hqTradable
                            if (state != null) {
                                if (state != 0) {
                                    activity.openSettings(selected)
                                    return
                                }
                                val category = selected.item.hq
                                if (category != null && category == 1) {
                                    addDisabled()
                                    return
                                }
                            }
                            activity.openSettings(selected)
                        }
                    }
                }
            }
        }



    }

    // 出品できない旨のアナウンスを表示する
    private fun addDisabled() {
        // Shows nothing when the activity has no item list fragment; when the fragment has no
        // announce view, both the message and the theming are skipped.
        val fragment = activity.itemListFragment ?: return
        fragment.hideAnnouncements()
        val res = SightDataCache.findNumberedByName("Market_Add_Ng_Disable")
        val fragmentAnn = fragment.announce
        if (fragmentAnn != null) {
            fragmentAnn.showMessage(res, null)
        }
        val annApply = fragment.announce ?: return
        annApply.applyTheme()
    }
}
