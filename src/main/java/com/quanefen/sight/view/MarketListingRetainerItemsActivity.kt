package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.activity.SightDataCache
import app.adapter.RetainerItemAdapter
import app.data.MarketEntry
import app.db.tasks.MultiActionHandler
import app.db.tasks.StorageQueries
import app.listeners.MarketListingClickListener
import app.listeners.RetainerItemsClickListener
import app.listeners.RetainerTabListener
import app.model.ItemData
import app.schedule.ItemActionCallback
import app.schedule.RetainerItemViewHolder
import app.sight.repository.ListingView
import app.state.ItemListCache
import app.ui.MarketListingRetainerItemsFragment
import app.ui.callback.ListenerDispatcher
import app.ui.util.ChatSession
import app.ui2.ItemPopupMenu
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickDispatcher

/**
 * Items of one retainer on the market board (opened with the retainer's MarketEntry as
 * "SELECTION"): tab 0 lists what the retainer sells, the other tabs the character's storages whose
 * items can be put up for sale.
 */
class MarketListingRetainerItemsActivity : SightBaseActivity(), RetainerItemAdapter.ListingActionListener,
    MarketListingRetainerItemsFragment.ItemsListener, ListingView {

    /** One tab: the icon text resource shown on it and the storage it lists ("" for the listings). */
    class TabItem(val titleRes: Int, val storageType: String)

    /** The retainer whose items are shown. */
    var selection: MarketEntry? = null

    var itemsFragment: MarketListingRetainerItemsFragment? = null

    val itemListFragment: MarketListingRetainerItemsFragment?
        get() = itemsFragment

    val tabItems = ArrayList<TabItem>()
    var tabIndex = DEFAULT_INDEX

    /** Items the retainer has listed. */
    val listingItems = ArrayList<ItemData.ItemEntry2>()

    /** Items in the character's bag. */
    val bagItems = ArrayList<ItemData.ItemEntry2>()

    /** Items checked in the current tab. */
    val selectedItems = ArrayList<ItemData.ItemEntry2>()

    /** The listing whose menu was used last. */
    var selectedItem: Any? = null

    /** Most items a retainer can list at once. */
    var exhibitMax = 0

    /** Durability an item needs to be listed. */
    var durabilityMax = 0

    var itemDetails: View? = null
    var footerEdit: View? = null
    var footerRegister: View? = null
    var announceContainer: View? = null

    lateinit var listingLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        selection = intent.getSerializableExtra("SELECTION") as? MarketEntry
        exhibitMax = SightDataCache.getIndex("MARKET_EXHIBIT_MAX")
        durabilityMax = SightDataCache.getIndex("ITEM_DURABILITY_MAX")

        setContentView(R.layout.activity_market_listing_retainer_items)
        itemDetails = findViewById(R.id.view_item_details)
        footerEdit = findViewById(R.id.footer_edit)
        footerRegister = findViewById(R.id.footer_register)
        announceContainer = findViewById(R.id.view_announce)

        listingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                resetTabContents(tabIndex)
            }
        }

        val fragment = MarketListingRetainerItemsFragment().also {
            it.viewModel = selection
            it.totalCount = exhibitMax
            it.itemListener = this
            it.callback = this
        }
        itemsFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.view_fragment_container, fragment)
            .commit()

        tabItems.clear()
        tabItems.add(TabItem(R.string.ICON_app_market_listing, ""))
        ItemListCache.instance?.storageSlots?.forEach { slot ->
            tabItems.add(TabItem(ResourceUtil.ResourceHelper.getResourceId("string", "ICON_" + slot.type), slot.type))
        }
        val tabLayout: TabLayout = findViewById(R.id.tab_layout)!!
        tabItems.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.titleRes)) }
        tabLayout.addOnTabSelectedListener(RetainerTabListener(this))

        findViewById<View>(R.id.btn_history)?.setOnClickListener(RetainerItemsClickListener(this, 0))
        findViewById<View>(R.id.btn_register)?.setOnClickListener(MarketListingClickListener(this, 0))
        findViewById<View>(R.id.btn_edit)?.setOnClickListener(RetainerItemsClickListener(this, 2))
        findViewById<View>(R.id.btn_cancel_listing)?.setOnClickListener(MarketListingClickListener(this, 1))
        findViewById<View>(R.id.btn_listing)?.setOnClickListener(RetainerItemsClickListener(this, 1))
        findViewById<View>(R.id.btn_transaction)?.setOnClickListener(ClickDispatcher(this, 24))

        resetTabContents(DEFAULT_INDEX)
    }

    /** Highlights the tab at [index] and dims the others. */
    fun updateTabColors(index: Int) {
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout) ?: return
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.view?.alpha = if (i == index) 1f else 0.5f
        }
    }

    /** Shows the contents of tab [index]: the retainer's listings, or the items of that storage. */
    fun resetTabContents(index: Int) {
        tabIndex = index
        selectedItems.clear()
        val cid = SightApplication.instance.sessionId ?: ""
        listingItems.clear()
        listingItems.addAll(StorageQueries.getStorageItems(selection?.entry?.retainerId ?: "", "listing"))
        bagItems.clear()
        bagItems.addAll(StorageQueries.getStorageItems(cid, "bag"))
        itemsFragment?.adapter?.updateSelection(-1, false)
        // The fragment's announcements exist once it has started (not yet in onCreate).
        if (itemsFragment?.isStarted == true) itemsFragment?.hideAnnouncements()
        itemsFragment?.setListings(if (index == 0) listingItems else StorageQueries.getStorageItems(cid, tabItems[index].storageType))
    }

    /** A tapped row is chosen (tapped again, let go); the tab's footer offers what can be done with it. */
    override fun onItemClick(item: ItemData.ItemEntry2) {
        val adapter = itemsFragment?.adapter ?: return
        val chosen = !selectedItems.contains(item)
        selectedItems.clear()
        if (chosen) selectedItems.add(item)
        adapter.updateSelection(adapter.currentList.indexOf(item), false)
        itemDetails?.visibility = if (chosen) View.VISIBLE else View.GONE
        footerEdit?.visibility = if (chosen && tabIndex == 0) View.VISIBLE else View.GONE
        footerRegister?.visibility = if (chosen && tabIndex != 0) View.VISIBLE else View.GONE
    }

    /** A long-pressed row's menu: its market page, where it is held, its name and link. */
    override fun showItemMenu(popupMenu: ItemPopupMenu, item: ItemData.ItemEntry2) {
        popupMenu.purchaseItem.isVisible = true
        popupMenu.setOnMenuItemClickListener(MultiActionHandler(4, this, item))
        popupMenu.setOnDismissListener(ListenerDispatcher(this, 9))
        popupMenu.show()
    }

    /** The register-more button: the bag's tab, whose items can be listed. */
    override fun onActionRequested() {
        findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(1)?.select()
    }

    /** Shows the announcement [key] above the list. */
    fun showMessage(key: String) {
        val fragment = itemsFragment ?: return
        fragment.hideAnnouncements()
        fragment.announce?.showMessage(SightDataCache.findNumberedByName(key), emptyList())
        fragment.announce?.applyTheme()
    }

    /** Opens the listing settings for [item] (a new listing, or a change to an existing one). */
    fun openSettings(item: ItemData.ItemEntry2) {
        val intent = Intent(this, MarketListingSettingsActivity::class.java)
        intent.putExtra("ITEM", item)
        intent.putExtra("SELECTION", selection)
        listingLauncher.launch(intent)
        overrideOpenTransition(R.anim.slide_from_right)
    }

    /** Takes [listing] down on the server; its row goes back to the retainer's storage (showListing). */
    fun cancelListing(listing: Any?) {
        val item = listing as? ItemData.ItemEntry2 ?: return
        RetainerItemViewHolder(this, ChatSession()).bind(item, selection?.entry?.retainerId ?: "")
    }

    /** A listing was taken down: the tab shows what is left. */
    override fun showListing(x: ItemData.ItemEntry2?) {
        footerEdit?.visibility = View.GONE
        itemDetails?.visibility = View.GONE
        resetTabContents(tabIndex)
    }

    override fun showListingError(x: Throwable?, y: ItemActionCallback?) = showErrorDialog(x, y)

    override fun showGroupedListings(x: Map<String, List<ItemData.ItemEntry2>>?) = resetTabContents(tabIndex)

    override fun showListings(key: Int, x: Map<String, List<ItemData.ItemEntry2>>?) = resetTabContents(tabIndex)

    companion object {
        /** Index of the listings tab, shown first. */
        const val DEFAULT_INDEX = 0
    }
}
