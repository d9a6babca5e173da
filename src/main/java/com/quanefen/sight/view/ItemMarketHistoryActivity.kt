/*
 * Shows the market sale history of one item, which the intent identifies either by an ItemEntry2
 * or by a ListingRefArg catalog reference. onCreate sets up the list with its
 * MarketHistoryAdapter, then asks a MarketHistoryLoader2 to load by catalog id and a world read
 * from SettingRepository. The SettingsView overrides update the screen: showOptions fills the list
 * or shows a warning, saveSettings fills the item header, setVersion shows an invalid-listing
 * warning and onLoadFinished closes it. When both intent values are present, the item takes
 * precedence.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MarketHistoryAdapter
import app.db.tasks.SettingRepository
import app.model.ListingModels.ListingRow
import app.model.ItemData.ItemEntry2
import app.model.CatalogListing.ListingRefArg
import app.schedule.MarketHistoryLoader2
import app.sight.repository.SettingsView
import app.ui2.AppUtils
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ActionClickListener
import util001.framework.init.BA

class ItemMarketHistoryActivity : SightBaseActivity(), SettingsView {
    
    var itemDetails: SimpleItemDetails? = null
    var historyLoader: MarketHistoryLoader2? = null
    var historyList: RecyclerView? = null
    var historyAdapter: MarketHistoryAdapter? = null
    var item: ItemEntry2? = null
    var catalogRef: ListingRefArg? = null
    var isFromList: Boolean = false
    var currentWorld: String = ""

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Follows onCreate's choice of source. With an item, the header is filled from it with the
     * fixed arguments 1 and true, and only server is passed on. Otherwise both the catalog
     * reference and the details view must be present, and region and isHq are passed as well. The
     * details view is made visible either way, even when nothing was set.
     */
    override fun saveSettings(server: String?, dc: String, region: String?, isHq: Boolean) {
        val itemRef = this.item
        val catalogItem = this.catalogRef
        val details = this.itemDetails
        if(itemRef == null) {
            if(catalogItem != null && details != null) {
                details.setCatalogItem(catalogItem, region, server, isHq)
            }
        } else {
            details?.setItemDetails(itemRef, 1, true, server)
        }
        itemDetails?.visibility = View.VISIBLE
    }

    override fun isEnabled(): Boolean {
        return isFromList
    }

    /**
     * Closes the screen with the slide-to-bottom exit, which mirrors the slide-from-bottom open
     * transition set in onCreate.
     */
    override fun onLoadFinished() {
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing, all setup is skipped and every view and loader
        // field stays null.
        val isFinishing = isFinishing
        if (!isFinishing) {
            overrideCloseTransition(R.anim.slide_to_bottom)
            overrideOpenTransition(R.anim.slide_from_bottom)

            val intent = intent
            item = (intent.getSerializableExtra("ITEM") as? ItemEntry2)
            catalogRef = (intent.getSerializableExtra(BA.catalogItemKey) as ListingRefArg?)
            isFromList = intent.getBooleanExtra(BA.marketFromListKey, false)

            setContentView(R.layout.activity_item_market_history)
            setTitleText(R.string.e022_title)

            itemDetails = findViewById<SimpleItemDetails>(R.id.simple_item_details)

            historyList = findViewById<RecyclerView>(R.id.recycler_item_market_history)?.also { list ->
                AppUtils.setLinearLayoutManager(1, list)
            }

            val adapter = MarketHistoryAdapter(this)
            historyAdapter = adapter
            historyList?.adapter = adapter
            historyLoader = MarketHistoryLoader2(this)

            val settings = SettingRepository.findSettings()
            val itemRef = item
            // The world depends on the source: catalog loads use settings.currentWorld and item
            // loads use settings.world. With neither an item nor a catalog reference, no load
            // starts and currentWorld stays empty.
            if(itemRef == null) {
                catalogRef?.let {
                    currentWorld = settings.currentWorld
                    historyLoader?.load(it.catalogId.toInt(), currentWorld)
                }
            } else {
                currentWorld = settings.world
                historyLoader?.load(itemRef.data.catalogId!!.toInt(), currentWorld)
            }
            updateContentVisibility(true)
        }
    }

    /**
     * A null history shows the failure warning with an action click listener, and an empty list
     * shows the blank warning without one.
     */
    override fun showOptions(history: List<ListingRow>?) {
        if (history == null) {
            showContent()
            showWarning("Market_MarketHistory_Ng", null, ActionClickListener(this, 23))
        } else if (history.isEmpty() == true) {
            showContent()
            showWarning("Market_MarketHistory_Blank", null, null)
        } else {
            val recyclerView = historyList
            if (recyclerView != null) {
                // For real rows, showContent waits for the list's next layout, so the content
                // appears once the rows are laid out. The listener removes itself, so it fires
                // only once.
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        showContent()
                        historyList?.removeOnLayoutChangeListener(this)
                    }
                })
            }
            val listData = historyAdapter
            listData?.setItems(history)
            hideWarning()
        }
    }

    /**
     * gameVersion is ignored: any call shows the invalid-listing warning with an empty argument
     * map.
     */
    override fun setVersion(gameVersion: Int) {
        val drawable = emptyMap<String, List<String>>()
        showContent()
        showWarning("Market_ExhibitList_Ng_Invalid", drawable, null)
    }
}
