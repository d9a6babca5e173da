package com.quanefen.sight.view

import android.graphics.drawable.LayerDrawable
import android.support.v4.media.session.a_2
import app.adapter.MarketSearchAdapter as ItemSelectAdapter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.MarketPurchaseAdapter as PurchaseAdapter
import app.adapter.SearchHistoryAdapter
import app.listeners.PurchaseMenuHandler
import app.listeners.TabAlphaUpdater
import app.sight.repository.CharacterView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors
import app.message.DatabaseHelper
import drawable.DrawableTintUtil
import app.model2.SearchHistoryDto as SearchHistory
import lists.EmptyLists
import app.ui2.ItemPopupMenu
import app.model.FavoriteItem
import app.model.ItemData
import net.sqlcipher.database.SQLiteDatabase
import app.db.tasks.SearchHistoryRepository
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment

class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(), CharacterView,
    MarketCategoryFragment.MarketPresenter, MarketFavoriteFragment.FavoriteListener,
    MarketCategoryAdapter.AdapterCallbacks, MarketSearchAdapter.CategorySelectListener,
    MarketPurchaseAdapter.OnCategoryClickListener, ItemSelectAdapter.ItemSelectListener,
    SearchHistoryAdapter.SearchHistoryListener, PurchaseAdapter.PurchaseListener {
    lateinit var searchHistory: List<SearchHistory>

    interface BusyListener {
        fun onResult(status: Boolean)
    }

    override fun onSearchHistorySelected(history: SearchHistory) {
        val type = history.type
        val text = history.searchText

        val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
        val deleted: Boolean? = if (helper == null) {
            null
        } else {
            // The finally block always ends the transaction, and it is only marked successful
            // after the delete returns, so a delete that throws is rolled back.
            val database: SQLiteDatabase = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = database.delete(
                    "t_search_history", "type = ? AND searchText = ?",
                    arrayOf(type.toString(), text)
                ) > 0
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // Fails when the database helper is not available
        deleted!!
        // The history is reloaded after the row is removed so that the filtered list no longer
        // shows the deleted entry.
        searchHistory = SearchHistoryRepository.readSearchHistory(1)
        filterItems(null)
    }

    override fun finishWithTransition() {
        val fragment = fragmentList[0] as MarketCategoryFragment? ?: run {
            finish()
            overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
            return
        }
        val animState = fragment.animationState
        // Only animation state 1 stays in this screen and steps the fragment back; every other
        // state, or a missing fragment, closes the activity with the slide-out transition.
        if (animState != 1) {
            finish()
            overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
            return
        }

        (fragmentList[0] as MarketCategoryFragment?)?.slideToNextPage()
        fragment.searchPending = false

        val ctx = fragment.context
        val uiViews = fragment.views
        val root = uiViews?.filterButton
        val bgColorRef = ResourceUtil.ResourceHelper.getAttrId(fragment.context, "CommonFilterButtonBgBaseOFFColor")
        val background = root?.background
        if (root != null && background != null) {
            // The drawable is mutated first so the tint changes only this button and not other
            // views that share the same drawable state.
            var tiltLayer = background.mutate()
            if (background is LayerDrawable) {
                // When the background has an item_tint layer, only that layer is tinted. Otherwise
                // the whole background is tinted.
                val layer = (tiltLayer as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (layer != null) {
                    tiltLayer = layer
                }
            }
            // Without a context the colour cannot be resolved, so the button is redrawn without a
            // new tint.
            if (ctx != null) {
                val offColor = ContextColors.getColor(ctx, bgColorRef)
                DrawableTintUtil.Compat.setTint(tiltLayer, offColor)
            }
            root.invalidate()
        }

        fragment.items.clear()
        fragment.filterActive = false
        fragment.ascending = false

        val dialog = fragment.filterDialog
        val mode = dialog?.condition?.mode
        // Modes 3 and 4 keep the current category and detail spinner selections before the list is
        // reset.
        if (mode != 3 && mode != 4) {
            fragment.listMode = false
            fragment.items.clear()
        } else {
            val vBinding = fragment.views
            fragment.selectedCategory = vBinding?.categorySpinner?.selectedItem as? MarketCategoryFragment.CategoryEntry
            val detailSpinner = fragment.views?.detailSpinner
            fragment.selectedDetail = detailSpinner?.selectedItem as? MarketCategoryFragment.LevelItem
            fragment.listMode = false
            fragment.items.clear()
        }
    }

    override fun loadPurchaseData(menu: ItemPopupMenu, item: FavoriteItem) {
        // Only the character, server, owner and item id come from the favourite. The other entry
        // fields are fixed empty or zero values.
        val handler = PurchaseMenuHandler(this, item, ItemData.ItemEntry2(
            ItemData.ItemEntry(
                ItemData.CharacterEntry(
                    "",
                    0,
                    item.characterId,
                    "",
                    false,
                    item.serverId,
                    0,
                    100,
                    0,
                    null,
                    EmptyLists.EMPTY,
                    0,
                    0,
                    item.owner,
                    item.ownerServerName,
                    0,
                    null,
                    item.itemDetail.id.toString()
                ),
                "",
                ""
            ), item.itemDetail, null, null, item.purchaseInfo))
        // The listener is set before the menu is shown so that the first selection reaches the
        // handler.
        menu.listener = handler
        menu.show()
    }
}
