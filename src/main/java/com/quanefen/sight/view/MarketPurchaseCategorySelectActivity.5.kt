package com.quanefen.sight.view

import android.view.View
import app.listeners.PurchaseMenuHandler
import app.listeners.TabAlphaUpdater
import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ApiResponse
import app.model.CatalogListing
import app.model.FavoriteItem
import app.model.ItemData
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import app.ui2.ItemPopupMenu
import app.data.ListingBundle as MarketListItem
import app.schedule.WorldCategoryPresenter
import app.sight.repository.CharacterView

/**
 * Hosts two dashboard tabs: index 0 holds the MarketCategoryFragment and index 1 the
 * MarketFavoriteFragment. Tab callbacks return early when that fragment is absent.
 */
class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(), CharacterView, MarketCategoryFragment.MarketPresenter, MarketFavoriteFragment.FavoriteListener, ChatRoomPresenter.AdapterCallbacks, MarketCategoryAdapter.CategorySelectListener, MarketCategoryAdapter2.OnCategoryClickListener, MarketSearchAdapter.ItemSelectListener, SearchHistoryAdapter.SearchHistoryListener, MarketPurchaseAdapter.PurchaseListener {
    @JvmField
    var appIcon: QUANEFENAppIcon? = null
    @JvmField
    var categoryIndex: Int = 0
    @JvmField
    var categoryKey: String? = null
    @JvmField
    var characterSkill: CharacterSkill? = null
    @JvmField
    var filterEnabled: Boolean = false
    @JvmField
    var marketFilter: ApiResponse? = null
    @JvmField
    var presenter: WorldCategoryPresenter? = null
    @JvmField
    var searchDialog: SearchDialog? = null
    @JvmField
    var selectedIds: List<Int>? = null
    @JvmField
    var categoryListener: MarketSearchAdapter? = null

    fun interface BusyListener {
        fun onResult(busy: Boolean)
    }

    override
    fun showCharacterInfo(apiResponse: ApiResponse?) {
        // Stored before the fragment lookup, so the latest response is kept even when tab 0 has no
        // fragment.
        marketFilter = apiResponse
        val fragment = dashboard.get(0) as MarketCategoryFragment? ?: return
        val presenter = fragment.marketPresenter
        val isSearchEnabled = presenter?.isSearchEnabled()
        // Only an explicit true picks the command icon. A missing presenter yields null and falls
        // back to the market icon.
        fragment.header?.marketIconView?.setText(if (isSearchEnabled == true) R.string.ICON_app_home_command_view else R.string.ICON_app_market)
        fragment.header?.marketIconView?.setTextColor(ResourceUtil.getColor(fragment.context, if (isSearchEnabled == true) "MarketBoardIconViewColor" else "MarketBoardIconBaseColor"))
        // Home icon when the current world is the home world, wanderer icon otherwise
        fragment.header?.worldIconView?.setText(if (apiResponse?.currentWorld == apiResponse?.homeWorld) R.string.ICON_app_world_home else R.string.ICON_app_world_wanderer)
        fragment.header?.worldNameView?.text = apiResponse?.currentWorld ?: ""
    }

    // Hides the loading indicator of the selected tab
    override
    fun showLoading(visible: Boolean) {
        val tabIndex = this.selectedIndex
        if (tabIndex == 0) {
            val fragment = this.dashboard.get(0) as MarketCategoryFragment?
            if (fragment == null) {
                return
            }
            fragment.setLoadingVisible(false)
            return
        }
        if (tabIndex != 1) {
            // Any index other than 0 or 1 falls back to the default tab.
            this.showDefaultTab()
        } else {
            (this.dashboard.get(1) as MarketFavoriteFragment?)?.progressBar?.visibility = View.GONE
        }
    }

    override
    fun showCharacterGear(data: List<CatalogListing.ListingRefArg>?) {
        val fragment = dashboard.get(0) as? MarketCategoryFragment
        // Items are replaced only when both fragment and data exist. showListings is still posted,
        // possibly with null data.
        if (fragment != null && data != null) {
            fragment.items = data.toMutableList()
        }
        runOnUiThread { fragment?.showListings(data, this) }
    }

    override
    fun selectClass(classId: Int) {
        presenter?.loadWorldItems(classId, categoryKey)
    }

    override
    fun showCharacterQuests(data: List<MarketListItem>?) {
        val fragment = dashboard.get(0) as MarketCategoryFragment? ?: return
        fragment.mainAdapter?.setItems(data)
        fragment.subAdapter?.setItems(data)
    }

    override
    fun favoriteIds(): List<Int>? {
        return this.selectedIds
    }

    override
    fun finish() {
        // Dismissed before finishing so the dialog does not outlive the activity window.
        searchDialog?.dismiss()
        super.finish()
    }

    override
    fun getMinLevel(): Int {
        return categoryIndex
    }

    override
    fun configureItem(menu: ItemPopupMenu, ref: CatalogListing.ListingRefArg, item: FavoriteItem) {
        // Wraps the listing in the entry shape PurchaseMenuHandler takes. Only name, quality,
        // quantity and the item id (as text) come from ref. The item detail and listing info pass
        // through unchanged.
        val entry = ItemData.ItemEntry2(ItemData.ItemEntry1(ItemData.CharacterEntry("", 0, ref.itemName, "", false, 0, 0, 100, 0, null, emptyList(), 0, 0, ref.quality, ref.quantity, 0, null, ref.itemDetail.itemId.toString()), "", ""), ref.itemDetail, null, null, ref.listingInfo)
        menu.clickHandler = PurchaseMenuHandler(this, item, entry)
        menu.show()
    }

    public override fun getCharacterSkill(): CharacterSkill? {
        return characterSkill
    }

    public override fun isSearchEnabled(): Boolean {
        return filterEnabled
    }

    public override fun showCharacterAction(type: Int, message: String?, callback: View.OnClickListener?) {
        val emptyMap = mapOf<String, String>()
        // Type 0 warns on the category tab, type 1 on the favorites tab, and any other type is
        // ignored.
        if (type == 0) {
            val fragment = dashboard.get(0) as MarketCategoryFragment? ?: return
            fragment.showWarning(message, emptyMap, callback)
            return
        }
        if (type != 1) {
            return
        }
        val fragment2 = dashboard.get(1) as MarketFavoriteFragment? ?: return
        fragment2.showWarning(message, emptyMap, callback)
    }

    public override fun init() {
        presenter?.connect()
        // The icon is shown even when no presenter is set.
        appIcon?.visibility = View.VISIBLE
    }
}
