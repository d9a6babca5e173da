package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.activity.SightDataCache
import app.data.MarketEntry
import app.listeners.MarketListingClickListener
import app.listeners.RetainerItemsClickListener
import app.model.ItemData
import app.state.ItemListCache
import app.ui.MarketListingRetainerItemsFragment
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Items of one retainer on the market board (opened with the retainer's MarketEntry as
 * "SELECTION"): tab 0 lists what the retainer sells, the other tabs the character's storages whose
 * items can be put up for sale.
 */
class MarketListingRetainerItemsActivity : SightBaseActivity() {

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
                selectedItems.clear()
                itemsFragment?.refreshContent()
            }
        }

        val fragment = MarketListingRetainerItemsFragment().also {
            it.viewModel = selection
            it.totalCount = exhibitMax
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
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabColors(tab.position)
                setActionVisible(tab.position == 0)
                setSearchVisible(tab.position != 0)
                resetTabContents(tab.position)
                itemDetails?.visibility = View.GONE
                footerEdit?.visibility = View.GONE
                footerRegister?.visibility = View.GONE
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        findViewById<View>(R.id.btn_history)?.setOnClickListener(RetainerItemsClickListener(this, 0))
        findViewById<View>(R.id.btn_register)?.setOnClickListener(MarketListingClickListener(this, 0))
        findViewById<View>(R.id.btn_edit)?.setOnClickListener(RetainerItemsClickListener(this, 2))
        findViewById<View>(R.id.btn_cancel_listing)?.setOnClickListener(MarketListingClickListener(this, 1))

        resetTabContents(DEFAULT_INDEX)
    }

    /** Highlights the tab at [index] and dims the others. */
    fun updateTabColors(index: Int) {
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout) ?: return
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.view?.alpha = if (i == index) 1f else 0.5f
        }
    }

    /** Shows the contents of tab [index]: the listings, or the items of that storage. */
    fun resetTabContents(index: Int) {
        tabIndex = index
        selectedItems.clear()
        val cid = SightApplication.instance.sessionId ?: ""
        val storages = ItemListCache.instance?.itemsByCharacter?.get(cid)?.storageItemMap
        bagItems.clear()
        storages?.get("bag")?.let { bagItems.addAll(it) }
        itemsFragment?.hideAnnouncements()
        itemsFragment?.refreshContent()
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

    /** Takes [listing] down: its settings screen handles the withdrawal. */
    fun cancelListing(listing: Any?) {
        val item = listing as? ItemData.ItemEntry2 ?: return
        openSettings(item)
    }

    companion object {
        /** Index of the listings tab, shown first. */
        const val DEFAULT_INDEX = 0
    }
}
