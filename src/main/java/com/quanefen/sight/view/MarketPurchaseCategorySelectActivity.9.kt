package com.quanefen.sight.view

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView
import app.listeners.TabAlphaUpdater
import app.listeners.ToggleCheckListener
import app.listeners.MarketCategoryClickListener
import app.listeners.MarketCategoryClickListener2
import app.listeners.VibratorCheckListener
import app.adapter.ChatRoomPresenter
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.CatalogListing
import app.model.FavoriteItem
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import app.ui.OneShotLayoutListener
import java.util.Collections
import app.data.FavoriteDialogHelper
import app.schedule.WorldCategoryPresenter
import app.sight.repository.CharacterView
import app.activity.SightDataCache
import app.messages.MessageRepository
import app.compare.ComparatorChain
import app.sorting.FavoriteItemComparator
import v4.StringUtils
import util001.framework.init.BA

class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(),
    CharacterView, MarketCategoryFragment.MarketPresenter,
    MarketFavoriteFragment.FavoriteListener, ChatRoomPresenter.AdapterCallbacks,
    MarketCategoryAdapter.CategorySelectListener, MarketCategoryAdapter2.OnCategoryClickListener,
    MarketSearchAdapter.ItemSelectListener, SearchHistoryAdapter.SearchHistoryListener,
    MarketPurchaseAdapter.PurchaseListener {
    var hasPendingToast = false
    var sortOrder = 0
    var keywordSearchLimit = 0
    var presenter: WorldCategoryPresenter? = null
    var filterEnabled = false
    var isKeywordSearch = false
    val quantityByItem = LinkedHashMap<Int, Int>()
    var catalogItems: List<FavoriteItem> = emptyList()
    var lastKeyword: String? = null
    var selectedGroupId: List<Int> = emptyList()

    fun interface BusyListener {
        fun onResult(value: Boolean)
    }

    override fun showCharacterTimeline(timestamp: Long, items: List<FavoriteItem>, flag: Boolean) {
        catalogItems = items
        // Counts only items with a positive matchCount. This drives the tab badge, not the
        // favorites count shown in the fragment.
        var pendingCount = 0
        for (item in items) {
            if (item.matchCount > 0) {
                pendingCount++
            }
        }
        // Badge on the favorites tab, capped at the configured maximum
        tabLayout?.getTabAt(1)
            ?.customView
            ?.findViewById<TextView>(R.id.badge_count)?.apply {
                if (pendingCount > 0) {
                    visibility = View.VISIBLE
                    // With a badgeMaxCount of 99, a count of 99 prints "99", while 150 prints the
                    // over-limit format filled in with "99".
                    text = if (pendingCount <= badgeMaxCount) {
                        pendingCount.toString()
                    } else {
                        ResourceUtil.getString(
                            this@MarketPurchaseCategorySelectActivity,
                            "format_badge_over_num",
                            StringUtils.argsOf(badgeMaxCount.toString())
                        )
                    }
                } else {
                    visibility = View.GONE
                }
            }
        val favoriteFragment = fragments[1] as MarketFavoriteFragment?
        favoriteFragment?.apply {
            val groupId = selectedGroupId
            if (items.isEmpty()) {
                adapter?.apply {
                    checkTimes = groupId
                    setItems(ArrayList())
                }
                // The text is shown only when the message exists. The warning is made visible
                // further down either way.
                if (warning != null) {
                    val message = MessageRepository.shared.findMessage("Market_Favorite_Blank")
                    if (message != null) {
                        warning!!.show(message, gb.y_2.a, null)
                        warning!!.visibility = View.VISIBLE
                    }
                }
                progressBar?.visibility = View.GONE
                refreshLayout?.visibility = View.GONE
                warning?.visibility = View.VISIBLE
                updateText?.text = ResourceUtil.getText(context, "format_time_unknown", null, null)
                favoriteCountNumText?.text = items.size.toString()
            } else {
                val comparatorChain = ComparatorChain<FavoriteItem>()
                comparatorChain.add(FavoriteItemComparator(2))
                // Sorts the caller's list in place, so catalogItems, which refers to the same
                // list, ends up sorted too. A read-only list throws UnsupportedOperationException
                // here.
                Collections.sort(items as MutableList<FavoriteItem>, comparatorChain)
                // Registered before setItems, so the layout change that follows the new items
                // reaches it.
                listView!!.addOnLayoutChangeListener(OneShotLayoutListener(this))
                adapter?.apply {
                    checkTimes = groupId
                    setItems(items)
                }
                refreshLayout?.visibility = View.VISIBLE
                warning?.visibility = View.GONE
            }
            refreshLayout?.isRefreshing = false
            val pendingCatalogItems: Int
            val alertCount: Int
            if (items.isNotEmpty()) {
                updateText?.text = ResourceUtil.getText(context, "format_time", null, StringUtils.argsOf(timestamp))
                pendingCatalogItems = items.size
                alertCount = items.count { it.hasAlert }
            } else {
                updateText?.text = ResourceUtil.getText(context, "format_time_unknown", null, null)
                pendingCatalogItems = 0
                alertCount = 0
            }
            favoriteCountNumText?.text = pendingCatalogItems.toString()
            // Circle icon when there are items, none has an alert, and a group is selected.
            // Triangle when some item has an alert and no group is selected. Otherwise the icon is
            // hidden and the label names the first selected group, or -1 when none is selected.
            if (pendingCatalogItems > 0 && alertCount == 0 && groupId.isNotEmpty()) {
                checkTimeIcon?.visibility = View.VISIBLE
                checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_circle)
                checkTimeIcon?.setTextColor(ResourceUtil.getColor(context, BA.EB))
                val firstCheckTime = gb.v_2.m1(groupId)
                checkTimeNumText?.text = firstCheckTime?.let { favoriteListener?.getName(it) }
            } else if (alertCount > 0 && groupId.isEmpty()) {
                checkTimeIcon?.visibility = View.VISIBLE
                checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
                checkTimeIcon?.setTextColor(ResourceUtil.getColor(context, BA.CB))
                checkTimeNumText?.text = favoriteListener?.getName(-1)
            } else {
                checkTimeIcon?.visibility = View.GONE
                checkTimeNumText?.text = favoriteListener?.getName(if (groupId.isNotEmpty()) groupId[0] else -1)
            }
            // sortOrder gates this, so the event is sent at most once per activity instance. It
            // only fires on a flagged call made while the favorites tab is current.
            if (flag && curTabPos == 1 && sortOrder < 1) {
                favoriteFragment.sendPurchaseEvent(selectedGroupId.isEmpty())
                sortOrder += 1
            }
        }
        val categoryFragment = fragments[0] as MarketCategoryFragment?
        categoryFragment?.apply {
            // Only viewState 1 refreshes the category list and switches to content. Other states
            // are left as they are.
            if (viewState == 1) {
                categoryViews?.categoryAdapter?.notifyDataSetChanged()
                switchToContent(false)
            }
        }
        // Runs even when both fragments are null, so the dialog is always dismissed once a result
        // arrives.
        dismissProgressDialog()
    }

    fun applyKeyword(keyword: String?) {
        searchKeyword = keyword
        // Only the empty string clears the results. A null keyword differs from "" and is passed
        // on to search.
        if (keyword != "") {
            presenter?.search(keywordSearchLimit, keyword)
        } else {
            refreshSearchResults(null)
        }
    }

    override fun onListingSelected(listing: CatalogListing.ListingRefArg) {
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        intent.putExtra(BA.aa, listing)
        // This path always sends zero for both amounts.
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra(BA.ka, quantityByItem)
        intent.putExtra(BA.Na, filterEnabled)
        val detail = getViewModel().isFavorite(listing.catalogId)
        intent.putExtra(BA.iA, detail)
        activityLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun showSelectedItem(
        index: Int,
        item: FavoriteItem?,
        favoriteIndex: Int
    ) {
        // These fields are updated before the settings lookup. If no settings match favoriteIndex,
        // they keep the new values and no dialog appears.
        if (item != null) {
            lastKeyword = item.itemName.toString()
            isKeywordSearch = item.searchType == 1
            hasPendingToast = item.hasAlert
        }
        val settings = SightDataCache.findById(favoriteIndex) ?: return
        FavoriteDialogHelper.showFavoriteDialog(
            this, index, settings, item,
            object : TextInput.TextChangeListener {
                // Keeps lastKeyword in step with each edit, so it holds the typed text rather than
                // the item's name.
                override fun onTextChanged(text: String) {
                    lastKeyword = text
                }

                override fun afterTextChanged(editable: Editable) {}
            },
            ToggleCheckListener(this, 1),
            VibratorCheckListener(this, 1),
            MarketCategoryClickListener2(this, index, favoriteIndex, item, settings),
            MarketCategoryClickListener(this, 1),
        )
    }
}
