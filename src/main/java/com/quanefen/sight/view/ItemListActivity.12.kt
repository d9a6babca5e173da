package com.quanefen.sight.view

import android.view.View
import app.activity.SightDataCache
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.model.ItemData
import app.sight.repository.SearchView2
import app.state.ItemListCache
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import address.book.ViewAnimations
import announce.Numbered
import com.quanefen.sight.common.util.CountFormatter
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import utils.CollectionUtils
import java.util.ArrayList
import java.util.LinkedHashMap

class ItemListActivity : ItemListTabView(), SearchView2,
    ItemListFragment.Listener, ItemGridAdapter2.Listener, ItemGridAdapter.Listener,
    InventoryListAdapter2.Listener, CurrencyFragment.Listener {
    var isChocoboBagFree: Boolean = false
    var currencyFragment: CurrencyFragment? = null
    var bindingHolder: InventorySelectionDialog? = null
    val cachedResults: LinkedHashMap<String, MutableMap<String, Any>> = LinkedHashMap()
    var currentCharacterId: String = ""
    var entries: ArrayList<ItemData.Inventory> = ArrayList()
    var itemsByStorage: LinkedHashMap<String, Any> = LinkedHashMap()

    override fun hideKeyboard() {
        // Creates and stores the shared cache on first use, so later calls reuse it.
        var cache = ItemListCache.instance
        if (cache == null) {
            cache = ItemListCache()
            ItemListCache.instance = cache
        }
        val allSlots = cache.getAllSlots()
        entries = CollectionUtils.toArrayList(allSlots)
        var holder = bindingHolder
        if (holder != null) {
            // The dialog and its adapter both get the same new list that replaced entries.
            holder.inventories = entries
            var inventoryListAdapter = holder.adapter
            if (inventoryListAdapter != null) {
                inventoryListAdapter.inventories = entries
                inventoryListAdapter.updateInventories(entries)
            }
        }
        // The overlay is hidden even when no adapter is set.
        var loadingOverlay = bindingHolder?.loadingOverlay
        loadingOverlay?.visibility = View.GONE
    }

    override fun showSortedResults(
        count: Int,
        characterId: String,
        items: List<ItemData.ItemEntry2>,
        otherCharacterId: String,
        otherItems: List<ItemData.ItemEntry2>
    ) {
        // Results for the character currently shown go into itemsByStorage rather than
        // cachedResults.
        val isCurrentCharacter: Boolean = characterId == currentCharacterId
        val isCurrentCharacterTwo: Boolean = otherCharacterId == currentCharacterId
        // A character without cached results gets a new map that is not stored in cachedResults
        var saveInstance: MutableMap<String, Any> = if (!isCurrentCharacter) {
            cachedResults[characterId] ?: LinkedHashMap()
        } else {
            itemsByStorage
        }
        saveInstance["currency"] = CollectionUtils.toArrayList(items)
        // Same lookup for the second character, so both sides are written even when they are the
        // same character.
        saveInstance = if (!isCurrentCharacterTwo) {
            cachedResults[otherCharacterId] ?: LinkedHashMap()
        } else {
            itemsByStorage
        }
        saveInstance["currency"] = CollectionUtils.toArrayList(otherItems)
        // The cached lists are written before this check, so they are kept even when no currency
        // fragment is attached.
        val fragment = currencyFragment ?: return
        // Both lists must be non-empty: the first entry's stack of each side is passed to
        // applyGil, and an empty list throws here.
        val originGil = items[0].item.stack.toInt()
        val destinationGil = otherItems[0].item.stack.toInt()
        fragment.applyGil(originGil, destinationGil)
        val destinationCharacter = fragment.targetCharacter ?: return
        val originCharacter = fragment.baseCharacter ?: return
        // Picks the panel. When baseWork is the origin character, announce111 is shown with the
        // "From" message and a left arrow. Otherwise announce112 is shown with "To" and a right
        // arrow.
        val isLeftPanel = fragment.baseWork == originCharacter
        val unifiedActionOk: Numbered
        if (!isLeftPanel) {
            unifiedActionOk = SightDataCache.instance.getAnnounceByTag("Item_GilMove_To_Ok")
            val transferPanel = fragment.announce112?.storagePanel
            if (transferPanel != null) {
                // Both branches fill the icons the same way; only the arrow, the panel and the
                // message differ.
                transferPanel.originIcon?.setText(destinationCharacter.icon.toInt())
                transferPanel.directionIcon?.setText(R.string.ICON_app_action_right)
                transferPanel.destinationIcon?.setText(originCharacter.icon.toInt())
                transferPanel.destinationText?.setText(originCharacter.name)
                transferPanel.transactionText?.setText(CountFormatter.format(count))
                transferPanel.gilText?.setVisibility(View.GONE)
            }
            fragment.announce111?.setVisibility(View.GONE)
            fragment.announce112?.setVisibility(View.VISIBLE)
        } else {
            unifiedActionOk = SightDataCache.instance.getAnnounceByTag("Item_GilMove_From_Ok")
            val transferPanel = fragment.announce111?.storagePanel
            if (transferPanel != null) {
                transferPanel.originIcon?.setText(destinationCharacter.icon.toInt())
                transferPanel.directionIcon?.setText(R.string.ICON_app_action_left)
                transferPanel.destinationIcon?.setText(originCharacter.icon.toInt())
                transferPanel.destinationText?.setText(originCharacter.name)
                transferPanel.transactionText?.setText(CountFormatter.format(count))
                transferPanel.gilText?.setVisibility(View.GONE)
            }
            fragment.announce111?.setVisibility(View.VISIBLE)
            fragment.announce112?.setVisibility(View.GONE)
        }
        val currencyAnnouncer = fragment.currencyAnnounce
        // The slide-in animation runs either way; the message is set only when an announcer
        // exists.
        if (currencyAnnouncer == null) {
            ViewAnimations.animateSlideInThenFade(
                fragment.context,
                fragment.currencyAnnounceView,
                0
            )
            return
        }
        currencyAnnouncer.showMessage(unifiedActionOk, null)
        ViewAnimations.animateSlideInThenFade(
            fragment.context,
            fragment.currencyAnnounceView,
            0
        )
    }

    override fun canSelectMore(): Boolean {
        return isChocoboBagFree
    }
}
