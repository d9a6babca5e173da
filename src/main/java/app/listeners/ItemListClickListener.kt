/*
 * Handles a click on the item list screen in one of three ways, chosen by the integer passed at
 * construction. Action 1 loads the service plan text into the activity's web controller under the
 * "guide" tag. Action 0 opens the recycle box. Any other value tries to move the selected items
 * into the storage held by `chocoboEntry`, reading all of its state from the activity, and ends in
 * one `moveItems` call on the activity's inventory.
 */
package app.listeners

import android.view.View
import address.book.ViewAnimations
import app.activity.SightDataCache
import app.ui.util.ServiceUrls
import app.ui2.DialogView
import com.quanefen.sight.view.ItemListActivity
import v4.StringUtils

/**
 * `action` is fixed when the listener is built, so one instance always takes the same branch on
 * every click.
 */
class ItemListClickListener(
    val activity: ItemListActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            CLICK_ACTION_SERVICE_PLAN -> {
                activity.getWebController().load(
                    ServiceUrls.instance.getServicePlanText(activity),
                    "guide"
                )
            }

            CLICK_ACTION_OPEN_RECYCLE -> {
                activity.openRecycleBox()
            }

            else -> {
                // When the activity reports equipment items, the click only shows details and no
                // move is attempted, even if items are selected.
                if (activity.hasEquipmentItems()) {
                    activity.showDetails()
                    return
                }
                val selectedItems = activity.selectedItems
                // The checks run in this order: empty selection (silent), disabled flag (dialog),
                // missing target (dialog), then capacity (announcement).
                if (selectedItems.isEmpty()) return
                if (!activity.chocoboEnabled) {
                    DialogView(
                        activity,
                        SightDataCache.instance.findEntryByName("Item_Move_Role_Invalid"),
                        null
                    ).show()
                    return
                }

                val chocoboEntry = activity.chocoboEntry
                if (chocoboEntry == null) {
                    DialogView(
                        activity,
                        SightDataCache.instance.findEntryByName("Item_Move_Target_Empty"),
                        null
                    ).show()
                    return
                }

                val selectedSize = selectedItems.size
                val maxCount = chocoboEntry.maxCount.toInt()
                // Capacity counts the new items plus the ones already in the target. For example,
                // with 3 selected, 8 held and a max of 10, 11 > 10 is refused, while 2 selected
                // gives exactly 10 and passes.
                if (selectedSize + chocoboEntry.itemCount > maxCount) {
                    // Other announcements are hidden before the announce view is made visible and
                    // given the storage-full text. The content frame then slides in and fades, and
                    // the destination layout pulses between the enable and error colours.
                    activity.hideAnnouncements()
                    activity.announce.visibility = View.VISIBLE
                    activity.showAnnounceText(
                        "Item_Common_Storage_Max",
                        StringUtils.toArgs(
                            activity.getStorageName(
                                chocoboEntry.characterId,
                                chocoboEntry.storageType
                            )
                        )
                    )
                    ViewAnimations.animateSlideInThenFade(activity, activity.contentFrame, 0)
                    ViewAnimations.animatePulse(
                        activity.destinationLayout,
                        activity,
                        "ItemStatusBgEnableColor",
                        "ItemStatusBgErrorColor",
                        false
                    )
                    return
                }

                // Only `selectedItem` supplies the source owner and storage type. If it is null,
                // nothing happens, even though every earlier check passed.
                val selectedItem = activity.selectedItem ?: return
                val sourceOwner = selectedItem.characterId
                val sourceRole =
                    if (sourceOwner == activity.myCharacter.characterId) "character" else "retainer"
                val sourceStorageType =
                    if (activity.selectedTab == 1) "armoryChest" else selectedItem.storageType
                val destinationOwner = chocoboEntry.characterId
                val destinationRole =
                    if (destinationOwner == activity.myCharacter.characterId) "character" else "retainer"

                // The ids of every selected item are sent together in one call, in selection
                // order, under the single source taken from `selectedItem`.
                val itemIds = ArrayList<String>()
                for (equipItem in selectedItems) {
                    itemIds.add(equipItem.item.itemId)
                }

                // A null inventory ends the click with no move and no message.
                val inventoryApi = activity.inventory ?: return
                inventoryApi.moveItems(
                    sourceRole,
                    sourceOwner,
                    sourceStorageType,
                    destinationRole,
                    destinationOwner,
                    chocoboEntry.storageType,
                    itemIds
                )
            }
        }
    }

    companion object {
        const val CLICK_ACTION_SERVICE_PLAN: Int = 1
        const val CLICK_ACTION_OPEN_RECYCLE: Int = 0
    }
}
