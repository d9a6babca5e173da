package com.quanefen.sight.view

import android.graphics.drawable.LayerDrawable
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import app.schedule2.AlarmScheduleRepository
import app.api.requests.MarketApi
import app.model2.SearchHistoryDto as SearchHistory
import app.listeners.ClickRouter
import listeners.FocusDispatcher
import app.listeners.TabAlphaUpdater
import app.listeners.ViewClickDispatcher
import app.model.ApiResponse
import app.sight.repository.CharacterView
import app.schedule.MarketCheckTimesHandler
import app.schedule.WorldCategoryPresenter
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(), CharacterView,
    MarketCategoryFragment.MarketPresenter, MarketFavoriteFragment.FavoriteListener,
    ChatRoomPresenter.AdapterCallbacks, MarketCategoryAdapter.CategorySelectListener,
    MarketCategoryAdapter2.OnCategoryClickListener, MarketSearchAdapter.ItemSelectListener,
    SearchHistoryAdapter.SearchHistoryListener, MarketPurchaseAdapter.PurchaseListener {

    @JvmField
    var searchView: SearchView? = null
    @JvmField
    var armorKindId = 0
    @JvmField
    var marketFilter: ApiResponse? = null
    @JvmField
    var presenter: WorldCategoryPresenter? = null
    @JvmField
    var categoryKey: String? = null
    @JvmField
    var favoritePending = false

    interface ToggleCallback {
        fun onToggled(enabled: Boolean)
    }

    override fun refreshItems() {
        // Index 0 is expected to hold the category fragment; if it is absent, nothing is reset.
        val frag = fragments[0] as MarketCategoryFragment? ?: return
        frag.onSearchRequested()
        frag.filterEnabled = false
        val ctx = frag.context
        val v = frag.views
        val btn = v?.filterButton
        val colorAttr = ResourceUtil.ResourceHelper.getAttrId(frag.context, "CommonFilterButtonBgBaseOFFColor")
        if (btn != null) {
            btn.background?.let { bg ->
                var d = bg.mutate()
                // For a layered background only the item_tint layer is tinted; if that layer is
                // missing, the whole drawable is tinted.
                if (bg is LayerDrawable && d is LayerDrawable) {
                    val layer = d.findDrawableByLayerId(R.id.item_tint)
                    if (layer != null) d = layer
                }
                // A detached fragment has no context, so the tint is skipped but the button is
                // still redrawn.
                if (ctx != null) DrawableCompat.setTint(d, ContextCompat.getColor(ctx, colorAttr))
                btn.invalidate()
            }
        }
        frag.items.clear()
        frag.listMode = false
        frag.ascending = false
        val meta = frag.filterDialog?.meta
        // Only filter types 3 and 4 take over the spinner selections
        if (meta?.key == 3 || meta?.key == 4) {
            val catSel = v?.categorySpinner?.selectedItem as? MarketCategoryFragment.CategoryEntry
            frag.selectedCategory = catSel
            val lvlSel = v?.levelSpinner?.selectedItem as? MarketCategoryFragment.LevelItem
            frag.selectedDetail = lvlSel
            frag.selectionChanged = false
            frag.items.clear()
        } else {
            frag.selectionChanged = false
            frag.items.clear()
        }
    }

    override fun refreshDone() {
        // Runs only when a favourite refresh is pending; the flag is cleared at the end, so later
        // calls do nothing until it is set again.
        if (!favoritePending) return
        val favFrag = fragments[1] as MarketFavoriteFragment?
        val filter = marketFilter
        if (filter != null && favFrag != null) {
            val nameText = favFrag.worldNameText
            if (nameText != null) {
                val statusTv = favFrag.worldStatusIcon
                // The home icon is shown only when the current world name equals the home world;
                // any other world gets the wanderer icon.
                statusTv?.setText(
                    if (filter.worldName == filter.homeWorld) R.string.ICON_app_world_home
                    else R.string.ICON_app_world_wanderer
                )
                nameText.setText(filter.worldName)
            }
        }
        val pres = presenter
        if (pres != null) {
            val api = MarketApi.getInstance()
            MarketApi.request(api, MarketCheckTimesHandler(pres), null, null, true, 6)
        }
        AlarmScheduleRepository.saveUpdateTime(0L, "favorite_market")
        presenter?.refreshWorld(categoryKey, false, false)
        favoritePending = false
    }

    override fun onHistoryItemDeleted(item: SearchHistory) {
        // Passing false fills the search box without submitting the query.
        searchView?.let { it.setQuery(item.searchText, false) }
    }

    override fun setupSearchOverlay(view: SearchView) {
        // Any missing view stops setup before a listener is attached, so the buttons and focus
        // handling are wired together or not at all.
        val frag = fragments[0] as MarketCategoryFragment? ?: return
        val v = frag.views ?: return
        val btnSearch = v.searchButton ?: return
        val btnClear = v.clearButton ?: return
        btnSearch.setOnClickListener(ClickRouter(view, 28))
        btnClear.setOnClickListener(ViewClickDispatcher(view, 26))
        val editText = view.findViewById<TextView>(R.id.search_src_text)
        editText.setOnFocusChangeListener(FocusDispatcher(frag, 1))
    }

    override fun isInCatalog(itemId: Int) = viewModel.hasCatalogEntry(itemId)

    override fun getSelectedLevel() = armorKindId

}
