package com.quanefen.sight.view

import acquisition.AcquisitionType
import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import android.content.Intent
import app.listeners.TabAlphaUpdater as CommonActivity
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.db.tasks.CacheQueries
import app.model3.ProfileInfo
import app.model3.SettingsEntry
import helpers.CollectionUtils
import app.model.CatalogListing
import app.model.FavoriteItem
import app.model.MarketFavoriteSetting
import app.ui.MarketPresenter
import app.schedule.WorldCategoryPresenter
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import util001.framework.init.BA
import widget.WorldHeaderUi

class MarketPurchaseCategorySelectActivity : CommonActivity(), MarketPresenter,
    MarketCategoryFragment.CategoryListener, MarketFavoriteFragment.FavoriteListener,
    ChatRoomPresenter.AdapterCallbacks2, MarketCategoryAdapter.ClickListener, MarketCategoryAdapter2.ClickListener,
    MarketSearchAdapter.ClickListener, SearchHistoryAdapter.ClickListener,
    MarketPurchaseAdapter.ClickListener {
    var isLoading = false

    var minLevel: Int = 0

    var maxLevel: Int = 0

    var menuId: Int = 0

    var characterSkill: CharacterSkill? = null

    var worldCategoryPresenter: WorldCategoryPresenter? = null

    var filterEnabled = false

    var categoryKey: String? = null

    val items = LinkedHashMap<Int, Int>()

    lateinit var favoriteItems: List<FavoriteItem>
    lateinit var worldDetail: List<MarketFavoriteSetting>

    interface BusyListener {
        fun onResult(isBusy: Boolean)
    }

    override fun showCharacters(characters: ArrayList<*>) {
        viewModel.characters = characters
    }

    override fun onItemSelected(item: SettingsEntry) {
        // The query is saved to the history before navigating, even when no listing is found.
        saveSearchHistory(query)
        // This is null when there is no world category presenter, and no cache lookup is made.
        val listingId = worldCategoryPresenter?.let {
            val conditions = arrayListOf(CatalogListing.CatalogEntry("", item.ownerId, "", 0))
            val projection = CacheQueries.loadEntries(conditions)
            CollectionUtils.first(projection) as CatalogListing.ListingRefArg?
        }

        // 出品一覧画面へ遷移します
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        intent.putExtra(BA.listingKey, listingId)
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra(BA.itemsKey, items)
        intent.putExtra(BA.filterKey, filterEnabled)
        // Without a presenter or a matching listing, the favorite flag is not put, so the next
        // screen falls back to its own default.
        if (listingId == null) {
            activityLauncher.launch(intent)
            applyTransition(R.anim.slide_from_right)
        } else {
            intent.putExtra(BA.favoriteKey, viewModel.isFavorite(listingId.catalogId.toInt()))
            activityLauncher.launch(intent)
            applyTransition(R.anim.slide_from_right)
        }
    }

    override fun onSyncComplete() {
        // Nothing is refreshed until a presenter is set.
        val cp = worldCategoryPresenter ?: return
        cp.refreshWorld(categoryKey, false, true)
    }

    override fun getMaxClassLevel(): Int {
        return maxLevel
    }

    override fun onCategorySelected(category: ProfileInfo) {
        // Categories whose id and meta id are both outside the AcquisitionType lists are applied
        // at once, even while connecting.
        if (!AcquisitionType.categoryIds.any { it == category.id }
            && !AcquisitionType.metaIds.any { it == category.meta.id }
        ) {
            updateCategory(category)
            return
        }
        // 接続中は選択したカテゴリーを保留します
        if (viewModel.loadState == WorldHeaderUi.WorldLoadState.CONNECTING) {
            notifyStatus(-1, false)
            viewModel.pendingCategory = category
        } else {
            updateCategory(category)
        }
    }

    override fun showCharacterItems(list: List<SettingsEntry>) {
        refreshSearchResults(list)
    }

    override fun getPriceInfo(itemId: Int): FavoriteItem? {
        // This returns null when no favorite has the id. It throws if favoriteItems has not been
        // assigned yet.
        return favoriteItems.firstOrNull { favorite -> favorite.catalogId == itemId }
    }

    override fun openItemDetail(item: FavoriteItem) {
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        val containers = CacheQueries.loadEntry(item.eorzeadbItemId, item.catalogId, item.icon)

        // 出品一覧画面へ遷移します
        intent.putExtra(BA.listingKey, containers)
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra(BA.itemsKey, items)
        intent.putExtra(BA.filterKey, filterEnabled)
        intent.putExtra(BA.favoriteKey, viewModel.isFavorite(item.catalogId))
        activityLauncher.launch(intent)
        applyTransition(R.anim.slide_from_right)
    }

    override fun showCharacterDetail(state: WorldHeaderUi.WorldLoadState) {
        // The state is stored before the switch so that onCategorySelected sees the current value.
        viewModel.loadState = state
        when (state) {
            // 待機状態になったら保留中のカテゴリーを反映します
            WorldHeaderUi.WorldLoadState.WAIT -> {
                // With nothing pending, WAIT changes nothing. Other states keep any pending
                // category for a later WAIT.
                val category = viewModel.pendingCategory ?: return
                updateCategory(category)
                // The pending category is cleared only after it has been applied.
                viewModel.pendingCategory = null
            }
            else -> {
            }
        }
    }

    override fun getMinClassLevel(): Int {
        return minLevel
    }

    override fun worldNameAt(index: Int): String {
        // An index of -1 means no notification and is formatted without arguments.
        if (index == -1) {
            return ResourceUtil.ResourceHelper.formatString(this, "format_notification_none", null)
        }
        // If no setting has this timeframe, an empty label is returned.
        val entry = worldDetail.firstOrNull { setting -> setting.timeframe == index } ?: return ""
        return ResourceUtil.ResourceHelper.formatString(this, "format_timeframe", entry.args())
    }

    override fun getSelectedClass(): Int {
        return menuId
    }

    override fun hideCharacters() {
        (fragments[1] as MarketFavoriteFragment?)?.refreshLayout?.isRefreshing = false
    }

    override fun hideWarning() {
        val fragment = fragments[0] as MarketCategoryFragment? ?: return
        // 2つ目のタブでは別の警告を表示します
        val warning: Warning? = if (fragment.tabPosition == 1) {
            fragment.state?.secondTabWarning
        } else {
            fragment.state?.defaultWarning
        }
        fragment.warning = warning
        fragment.updateWarning()
    }

    override fun showSkill(skill: CharacterSkill) {
        characterSkill = skill
    }
}
