/*
 * Runs the market purchase screen: a two-tab pager with a category browser and a favorites list,
 * plus a full-screen keyword search dialog with stored search history. The activity is the
 * presenter, listener and data source for both tab fragments and both search adapters, so the
 * fragments call back into it and it pushes results into their views. WorldCategoryPresenter
 * delivers loaded data through the show* callbacks, which copy it into fields such as
 * catalogItems, marketFilter and selectedIds and then update the fragments. History rows are
 * written to and deleted from the app database through DatabaseHelper, each inside a transaction
 * ended in a finally block. onCreate must run first: it reads game indexes and class job
 * categories, builds the fragments and the dialog, and creates the presenter last.
 */
package com.quanefen.sight.view

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import com.quanefen.sight.view.SightBaseActivity
import app.model3.ClassJobInfo
import app.error.RecordEntry
import app.model2.SearchHistoryDto as SearchHistory
import app.model.ApiResponse
import app.model.FavoriteItem
import app.model.MarketFavoriteSetting
import app.sight.repository.CharacterView
import app.schedule.WorldCategoryPresenter
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.WorldHeaderUi
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.AbsSpinner
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.listeners.TabAlphaUpdater
import com.quanefen.sight.common.util.ResourceUtil
import i6.AcquisitionType
import app.model3.ProfileInfo
import app.ui.AlarmClickListener
import android.content.Intent
import app.listeners.TabAlphaUpdater as CommonActivity
import app.db.tasks.CacheQueries
import app.model3.SettingsEntry
import helpers.CollectionUtils
import app.model.CatalogListing
import util001.framework.init.BA
import android.support.v4.media.session.a_2
import app.adapter.MarketSearchAdapter as ItemSelectAdapter
import app.adapter.MarketPurchaseAdapter as PurchaseAdapter
import app.listeners.PurchaseMenuHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ContextColors
import app.message.DatabaseHelper
import graphics.DrawableTintUtil
import gb.EmptyLists
import app.ui2.ItemPopupMenu
import app.model.ItemData
import net.sqlcipher.database.SQLiteDatabase
import app.db.tasks.SearchHistoryRepository
import app.data.ListingBundle as MarketListItem
import app.schedule2.AlarmScheduleRepository
import app.api.requests.MarketApi
import app.listeners.ClickRouter
import listeners.FocusDispatcher
import app.listeners.ViewClickDispatcher
import app.schedule.MarketCheckTimesHandler
import android.app.SearchManager
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activity.SightDataCache
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.model3.ClassJobInfo as ClassJob
import app.listeners.CategorySearchListener
import app.listeners.MarketCategoryClickListener
import app.listeners.MarketCategoryFocusListener
import app.listeners.MarketPurchaseClickListener2
import app.listeners.MarketSearchHistoryClickListener
import app.listeners.MarketTabPageListener
import app.listeners.TabPageChangeListener
import app.model.MarketFavoriteSetting as TimeZoneEntry
import app.dispatch2.TaskDispatcher as DatabaseQuery
import app.db.tasks.SettingRepository
import store.MasterDataHolder
import v4.StringUtils
import app.ui2.AppUtils
import app.ui2.FragmentTabAdapter
import java.util.LinkedHashMap
import java.util.TimeZone
import android.view.KeyEvent
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import app.db.tasks.SearchHistoryWriter
import android.text.Editable
import app.listeners.ToggleCheckListener
import app.listeners.MarketCategoryClickListener2
import app.listeners.VibratorCheckListener
import com.quanefen.sight.common.ui.app.TextInput
import app.ui.OneShotLayoutListener
import java.util.Collections
import app.data.FavoriteDialogHelper
import sorting.ComparatorChain
import app.sorting.FavoriteItemComparator
import app.adapter.MarketCategoryAdapter2 as MarketSubCategoryAdapter

class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(), CharacterView,
    MarketCategoryFragment.MarketPresenter, MarketFavoriteFragment.FavoriteListener,
    ChatRoomPresenter.AdapterCallbacks,

    MarketCategoryAdapter.CategorySelectListener,
    MarketCategoryAdapter2.OnCategoryClickListener,
    MarketSearchAdapter.ItemSelectListener,
    SearchHistoryAdapter.SearchHistoryListener,
    MarketPurchaseAdapter.PurchaseListener {
    /**
     * Keys looked up with SightDataCache.getGameIndex or getIndex in onCreate; the value stored
     * under each key, not the key text, is what the screen uses.
     */
    companion object {
        private const val INITIAL_STATE = 0
        private const val HOME_UPDATE_BADGE_MAX = "HOME_UPDATE_BADGE_MAX"
        private const val MARKET_ITEM_KIND_WEAPON = "MARKET_ITEM_KIND_WEAPON"
        private const val MARKET_ITEM_KIND_TOOL = "MARKET_ITEM_KIND_TOOL"
        private const val MARKET_ITEM_KIND_ARMOR = "MARKET_ITEM_KIND_ARMOR"
        private const val MARKET_ITEM_KIND_ACCESSARY = "MARKET_ITEM_KIND_ACCESSARY"
        private const val MARKET_KEYWORDSEARCH_LIMIT = "MARKET_KEYWORDSEARCH_LIMIT"
        private const val MARKET_SEARCH_HISTORY_MAX = "MARKET_SEARCH_HISTORY_MAX"
    }
    interface ResultListener {
        fun onResult(success: Boolean)
    }
    private var qcClassId: Int = 0
    private var maxLevel: Int = 0
    private var classKindId: Int = 0
    private var qcSortkeyId: Int = 0
    private var currentStoreId: Int = 0
    /**
     * Assigned at the very end of onCreate; since it is lateinit, reading it earlier throws, even
     * through the ?. calls used below.
     */
    lateinit var presenter: WorldCategoryPresenter
    private lateinit var viewSwitcher: ViewSwitcher
    private val viewModel by viewModels<WorldHeaderUi>()
    lateinit var inputMethodManager: InputMethodManager
    /**
     * Type-1 history rows, reloaded from SearchHistoryRepository after every save or delete so the
     * history list matches what is stored.
     */
    var searchHistory: MutableList<SearchHistory> = mutableListOf()
    /**
     * Maximum result count passed to searchItems and shown in the keyword guide message; a
     * negative configured value becomes 100 in onCreate.
     */
    private var keywordSearchLimit = 0
    private var classPart: Int = INITIAL_STATE
    /**
     * Latest world settings: read from SettingRepository in onCreate and replaced by
     * showCharacterInfo; refreshDone compares its current and home world.
     */
    private var marketFilter: ApiResponse? = null
    /**
     * Market check times, read in onCreate and replaced by selectCharacters; favoriteIds hands
     * them to the fragments.
     */
    var selectedIds: List<Int> = emptyList()
    /**
     * Read from the launching intent and forwarded unchanged to every listing screen opened from
     * here; isSearchEnabled also reports it.
     */
    var filterEnabled = false
    private var classId: Int = 0
    /**
     * Together with lastKeyword and hasPendingToast this holds the favorite dialog's inputs:
     * updateFavorite sets it to whether the item's hq is 1, and setCharacterSlot resets it to
     * false after a save.
     */
    var isKeywordSearch = false
    private var categories: List<ClassJobInfo> = emptyList()
    /**
     * Class job category id to its list of ids, taken from the cached relations in onCreate;
     * getCategoryIdsFor hands out copies of the lists.
     */
    private var categoryItemIds: Map<Int, List<Int>> = mutableMapOf()
    /**
     * Current world name, or empty when no settings exist; it is the key for every world refresh
     * and item load.
     */
    var categoryKey: String = ""
    /**
     * Sent to the listing screen opened by onItemClick.
     */
    private val quantityByItem = linkedMapOf<Int, Int>()
    /**
     * Favorites from the last showCharacterTimeline call, in the order that call sorted them;
     * getPriceInfo searches it by catalog id.
     */
    private var catalogItems: List<FavoriteItem> = emptyList()
    /**
     * Starts as the favorite's watch price in text form and then follows the dialog's text field
     * as the user types.
     */
    var lastKeyword: String = ""
    /**
     * Built from the device's default time zone; worldNameAt matches an entry's timeframe to turn
     * a check-time index into a label.
     */
    private var marketTimeZones: List<MarketFavoriteSetting> = emptyList()
    /**
     * Counts the status messages shown by showCharacterTimeline; nothing resets it.
     */
    private var sortOrder = 0
    /**
     * Seeded from the favorite's hasNotification in updateFavorite, cleared by setCharacterSlot.
     */
    var hasPendingToast = true
    /**
     * When true, the next non-empty result list saves the current search text to history; every
     * result path in refreshSearchResults sets it back to false.
     */
    var isLoading: Boolean = false
    /**
     * refreshDone does nothing unless this is set, and clears it when it has run.
     */
    var favoritePending: Boolean = false
    /** Whether the listing screen last returned with its listing result set. */
    var listingUpdated: Boolean = false
    /**
     * The search dialog's root layout, which SearchDialog.show asks to take focus.
     */
    private lateinit var focusTarget: LinearLayout
    lateinit var inputLockLayout: LinearLayout
    /**
     * Search button in the action view; hidden in onCreate and shown by init after it asks the
     * presenter to connect.
     */
    private var appIcon: QUANEFENAppIcon? = null
    private lateinit var searchView: SearchView
    var searchDialog: SearchDialog? = null
    var categoryListener: MarketSearchAdapter? = null
    /**
     * Set only through showSkill; getCharacterSkill throws until then, as the property is
     * lateinit.
     */
    private lateinit var characterSkill: CharacterSkill
    /**
     * Adapter of the history list; the keyword result list uses categoryListener instead.
     */
    private var itemAdapter: SearchHistoryAdapter? = null
    /**
     * Returns the game index read into categoryId2 in onCreate, zero before that.
     */
    override fun getMaxLevel(): Int = categoryId2
    // Switches the search dialog between keyword results and search history
    private fun setSearchMode(isKeyword: Boolean) {
        val dlg = searchDialog ?: return
        // History mode hides the result list and count and shows the delete-all control; keyword
        // mode does the opposite, so only one of the two lists is visible at a time.
        if (!isKeyword) {
            dlg.findViewById<View>(R.id.recycler_search_items)?.visibility = View.GONE
            dlg.findViewById<View>(R.id.recycler_search_history)?.visibility = View.VISIBLE
            dlg.findViewById<View>(R.id.txt_search_count)?.visibility = View.GONE
            (dlg.findViewById<View>(R.id.txt_search_items_header) as? TextView)?.setText(R.string.market_search_history_title)
            dlg.findViewById<View>(R.id.search_history_all_del)?.visibility = View.VISIBLE
        } else {
            dlg.findViewById<View>(R.id.recycler_search_items)?.visibility = View.VISIBLE
            dlg.findViewById<View>(R.id.recycler_search_history)?.visibility = View.GONE
            dlg.findViewById<View>(R.id.txt_search_count)?.visibility = View.VISIBLE
            (dlg.findViewById<View>(R.id.txt_search_items_header) as? TextView)?.setText(R.string.item_buy_keyward_search_header)
            dlg.findViewById<View>(R.id.search_history_all_del)?.visibility = View.GONE
        }
    }
    /**
     * Chooses between history and a warning: with no search text and at least one stored history
     * row, the history list replaces the warning; otherwise keyword mode is shown with a warning
     * built from key and formatArgs. For example, empty text with 3 history rows shows those rows
     * and hides the warning, while the text abc shows the warning even when history exists.
     */
    private fun updateWarning(warning: Warning, key: RecordEntry, formatArgs: Map<String, List<String>>) {
        val text = emptySearchText
        if (text.isNullOrEmpty()) {
            if (searchHistory.size > 0) {
                setSearchMode(false)
                // Without a history adapter the warning is still hidden, and nothing is listed.
                itemAdapter?.setItems(searchHistory) ?: run { warning.visibility = View.GONE; return }
                warning.visibility = View.GONE
                return
            } else {
                setSearchMode(true)
                warning.applyWarning(key, formatArgs, null)
                warning.visibility = View.VISIBLE
                return
            }
        } else {
            setSearchMode(true)
            warning.applyWarning(key, formatArgs, null)
            warning.visibility = View.VISIBLE
        }
    }
    fun interface BusyListener {
        fun onResult(result: Boolean)
    }
    /**
     * The search dialog is an inner class because its touch and show handling read the activity's
     * input manager and focus target.
     */
    inner class SearchDialog(context: Context) : Dialog(context, R.style.App_Dialog_Activity) {

        /**
         * A touch that reaches the dialog itself hides the soft keyboard for the focused view and
         * is consumed; with nothing focused it is consumed without touching the keyboard.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val focused: View = this.currentFocus ?: return true
            val manager: InputMethodManager = this@MarketPurchaseCategorySelectActivity.inputMethodManager ?: return true
            manager.hideSoftInputFromWindow(focused.windowToken, 0)
            return true
        }

        override fun show() {
            super.show()
            // Runs after super.show so the dialog window exists when focus is requested;
            // focusTarget is assigned while the dialog is built in onCreate.
            val target: LinearLayout? = this@MarketPurchaseCategorySelectActivity.focusTarget
            if (target != null) {
                target.requestFocus()
            }
        }
    }

    /** Applies the chosen category to the category fragment and refreshes its views. */
    fun updateCategory(selection: ProfileInfo) {
        // Nothing happens when the category fragment does not exist.
        val fragment = fragments[0] as MarketCategoryFragment?
            ?: return
        fragment.setLoadingVisible(true)
        val marketPresenter = fragment.presenter
        // The fragment's presenter is this activity (set in onCreate), so these four values are
        // the game indexes read under the weapon, tool, armor and accessary keys.
        val minClassLevel: Int? = marketPresenter?.getMinClassLevel()
        val maxClassLevel: Int? = marketPresenter?.getMaxClassLevel()
        val selectedLevel = marketPresenter?.getSelectedLevel()
        val selectedClass = marketPresenter?.getSelectedClass()
        // Shadows the characterSkill field; it is null when the fragment has no presenter.
        val characterSkill: CharacterSkill? = marketPresenter?.getCharacterSkill()
        val previous = fragment.filterDialog
        // The selection's meta key decides below whether the class and level spinners and the
        // filter bar apply.
        val type = selection.meta?.key
        // Neither the previous nor the new category has one of the first two presenter types
        val outsideClassLevels: Boolean = previous != null && previous.meta?.key != minClassLevel && previous.meta?.key != maxClassLevel && type != minClassLevel && type != maxClassLevel
        // The new selection is stored only after previous and outsideClassLevels were read, so
        // those still describe the earlier category.
        fragment.filterDialog = selection
        val views = fragment.views
        // The return button and the category header are rebound to the new selection on every
        // call.
        val returnButton: QUANEFENAppIcon? = fragment.view?.findViewById(R.id.btn_return)
        returnButton?.setOnClickListener(AlarmClickListener(fragment, 1))
        val categoryIcon: QUANEFENAppIcon? = fragment.view?.findViewById(R.id.icon_category)
        categoryIcon?.let { iconView ->
            val string = ResourceUtil.formatString(fragment.context, "ICON_${fragment.filterDialog?.path}", null)
            iconView.setText(string)
        }
        val categoryText: TextView? = fragment.view?.findViewById(R.id.txt_category)
        categoryText?.setText(fragment.filterDialog?.label)
        // The sort icons go back to ascending highlighted and the list is emptied, so earlier rows
        // never show under the new header.
        views?.sortAscIcon?.setAlpha(1F)
        views?.sortDescIcon?.setAlpha(0.2F)
        views?.categoryAdapter?.submitList(emptyList())
        val classId: Int = selection.id
        // Loads the new category's items; with this activity as presenter that goes to
        // presenter.loadWorldItems with categoryKey.
        marketPresenter!!.selectClass(classId)
        // Spinners and the filter bar apply only when the type is one of the four kind indexes;
        // any other type hides the filter view.
        if (type == minClassLevel || type == maxClassLevel || type == selectedLevel || type == selectedClass) {
            // Highest level offered by the level spinner, or 1 when it has no adapter or no
            // LevelItem entries.
            var maxLevel: Int = 1
            val levelSpinner: AbsSpinner? = views?.spinnerLevel
            val levelAdapter = levelSpinner?.adapter
            if (levelAdapter != null) {
                val levels = (0 until levelAdapter.count).mapNotNull {
                    (levelAdapter.getItem(it) as? MarketCategoryFragment.LevelItem)?.level
                }
                maxLevel = levels.maxOrNull() ?: 1
            }
            val category = fragment.selectedCategory
            val selectedDetail = fragment.selectedDetail
            // A matching class is searched for unless both a stored class and a stored level exist
            // and the type is the armor or accessary index; only in that case are the stored
            // selections restored.
            if (category == null || selectedDetail == null || type != selectedLevel && type != selectedClass) {
                val categories = fragment.categories
                // The first class entry matching the selection's code wins; a code of 0 falls back
                // to the character's class job, and with neither nothing matches. An all entry
                // with a sub category is matched on that sub category only.
                val value = categories.firstOrNull {
                    val groupId = selection.code
                    val subCategory = it.subCategory
                    if (groupId != 0) {
                        if (it.isAll && subCategory != null) {
                            subCategory.id == groupId
                        } else {
                            it.mainCategory?.id == groupId || (subCategory != null && subCategory.id == groupId)
                        }
                    } else if (characterSkill != null) {
                        if (it.isAll && subCategory != null) {
                            subCategory.code == characterSkill.classJob
                        } else {
                            it.mainCategory!!.code == characterSkill.classJob || (subCategory != null && subCategory.code == characterSkill.classJob)
                        }
                    } else {
                        false
                    }
                }
                if (value != null) {
                    // indexOf turns the matched entry into its spinner position.
                    views?.spinnerClass?.setSelection(categories.indexOf(value))
                    // The character's level in the matched main class; when the character has no
                    // such skill, position 0 is selected.
                    val skill = characterSkill?.skills?.firstOrNull {
                        it.code == value.mainCategory?.code
                    }
                    // Spinner positions are zero-based and levels one-based, with the level capped
                    // at maxLevel. For example, a skill level of 70 with a highest listed level of
                    // 50 selects position 49.
                    views?.spinnerLevel?.setSelection(if (skill == null) 0 else Math.min(skill.level, maxLevel) - 1)
                }
            } else {
                val categoryPosition = fragment.categories.indexOf(category)
                views?.spinnerClass?.setSelection(categoryPosition)
                if (selectedDetail.level <= maxLevel) maxLevel = selectedDetail.level
                // The stored detail level is clamped to maxLevel, then shifted to a zero-based
                // position. For example, level 30 with maxLevel = 60 selects position 29.
                views?.spinnerLevel?.setSelection(maxLevel + -1)
                // Only when the category moved between two types outside the weapon and tool
                // indexes are the filter and the hiding of acquired items switched on.
                if (outsideClassLevels) {
                    fragment.filterActive = true
                    fragment.hideAcquired = true
                }
            }
            val fragmentContext: Context? = fragment.context
            val metaKey = selection.meta.key
            // Meta keys 1 and 2 tint the class selector with the disabled color; every other key
            // uses the enabled color.
            val statusColorAttr: Int = ResourceUtil.getAttrId(fragment.context, if (metaKey != 1 && metaKey != 2) "ItemStatusBgEnableColor" else "ItemStatusBgDisableColor")
            val statusIcon: View? = views?.selectorClass
            val background: Drawable? = statusIcon?.background
            if (statusIcon != null && background != null) {
                // mutate gives this view its own drawable state before tinting; for a layer list
                // only the item_tint layer is tinted when one exists.
                var it: Drawable = background.mutate()
                if (background is LayerDrawable) {
                    val layers: LayerDrawable? = it as? LayerDrawable
                    val tintLayer: Drawable? = layers?.findDrawableByLayerId(R.id.item_tint)
                    if (tintLayer != null) it = tintLayer
                }
                if (fragmentContext != null) {
                    DrawableCompat.setTint(it, ContextCompat.getColor(fragmentContext, statusColorAttr))
                }
                statusIcon.invalidate()
            }
            val classSpinner: Spinner? = views?.spinnerClass
            // The class spinner can be changed only for meta keys 3 and 4.
            classSpinner?.setEnabled(metaKey == 3 || metaKey == 4)
            views?.viewFilter?.setVisibility(View.VISIBLE)
        } else {
            views?.viewFilter?.setVisibility(View.GONE)
        }
        // The acquired filter button shows only for category ids listed in
        // AcquisitionType.statusCategoryKeys, compared after toInt.
        if (AcquisitionType.statusCategoryKeys.any({
            it.toInt() == classId
        })) {
            views?.btnAcquiredFilter?.setVisibility(View.VISIBLE)
        } else {
            views?.btnAcquiredFilter?.setVisibility(View.GONE)
        }
        fragment.hideWarning()
        fragment.motion()
    }

    @get:JvmName("minLevelProperty")
    var minLevel: Int = 0

    var menuId: Int = 0

    var worldCategoryPresenter: WorldCategoryPresenter? = null

    /**
     * Sent under BA.itemsKey to each listing screen opened from a search result or a favorite.
     */
    val items = LinkedHashMap<Int, Int>()

    lateinit var favoriteItems: List<FavoriteItem>

    lateinit var worldDetail: List<MarketFavoriteSetting>

    override fun showCharacters(characters: ArrayList<*>?) {
        viewModel.characters = characters
    }

    /**
     * A search result was picked: the current search text is saved to history, the item's listing
     * reference is looked up by its ownerId, and the listing screen opens. When no reference is
     * found, the favorite flag extra is left out.
     */
    override fun onItemSelected(item: SettingsEntry) {
        saveSearchHistory(emptySearchText)
        // Because presenter is lateinit and non-null once set, this let block always runs after
        // onCreate.
        val listingId = presenter?.let {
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
        if (listingId == null) {
            activityResultLauncher?.launch(intent)
            overrideBackTransition(R.anim.slide_from_right)
        } else {
            intent.putExtra(BA.favoriteKey, viewModel.isFavorite(listingId.catalogId.toInt()))
            activityResultLauncher?.launch(intent)
            overrideBackTransition(R.anim.slide_from_right)
        }
    }

    /**
     * After a sync the current world is refreshed; refreshDone makes the same call with false for
     * the last flag.
     */
    override fun onSyncComplete() {
        val cp = presenter ?: return
        cp.refreshWorld(categoryKey, false, true)
    }

    override fun getMaxClassLevel(): Int {
        return maxItemCount
    }

    /**
     * Categories not listed in AcquisitionType by id or meta key apply at once; listed ones wait
     * while the world is still connecting.
     */
    override fun onCategorySelected(category: ProfileInfo) {
        if (!AcquisitionType.categoryIds.any { it == category.id }
            && !AcquisitionType.metaIds.any { it == category.meta.key }
        ) {
            updateCategory(category)
            return
        }
        // 接続中は選択したカテゴリーを保留します
        if (viewModel.loadState == WorldHeaderUi.WorldLoadState.CONNECTING) {
            notifyStatus(-1, false)
            // Only one category is kept: a later selection during the same connection replaces an
            // earlier one, and showCharacterDetail applies it once the state becomes WAIT.
            viewModel.pendingCategory = category
        } else {
            updateCategory(category)
        }
    }

    override fun showCharacterItems(list: List<SettingsEntry>?) {
        refreshSearchResults(list)
    }

    override fun getPriceInfo(itemId: Int): FavoriteItem? {
        // This returns null when no favorite has the id (none before the favourites are shown).
        return catalogItems.firstOrNull { favorite -> favorite.catalogId == itemId }
    }

    override fun findFavoriteItem(id: Int): FavoriteItem? = getPriceInfo(id)

    override fun isFavorite(id: Int): Boolean = viewModel.isFavorite(id)

    /**
     * Opens the listing screen for a favorite; the item's eorzeadbItemId and icon must be non-null
     * because of the !! calls.
     */
    override fun openItemDetail(item: FavoriteItem) {
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        val containers = CacheQueries.loadEntry(item.eorzeadbItemId!!, item.catalogId, item.icon!!)

        // 出品一覧画面へ遷移します
        intent.putExtra(BA.listingKey, containers)
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra(BA.itemsKey, items)
        intent.putExtra(BA.filterKey, filterEnabled)
        intent.putExtra(BA.favoriteKey, viewModel.isFavorite(item.catalogId))
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun showCharacterDetail(state: WorldHeaderUi.WorldLoadState?) {
        // Every load state is recorded; onCategorySelected checks it for CONNECTING before
        // deferring a category.
        viewModel.loadState = state
        when (state) {
            // 待機状態になったら保留中のカテゴリーを反映します
            WorldHeaderUi.WorldLoadState.WAIT -> {
                val category = viewModel.pendingCategory ?: return
                updateCategory(category)
                // Cleared after applying, so a later WAIT does not apply the same category again.
                viewModel.pendingCategory = null
            }
            else -> {
            }
        }
    }

    override fun getMinClassLevel(): Int {
        return categoryCount
    }

    /**
     * Index -1 gives the none text; any other index is matched against the timeframe values, and
     * an unmatched index gives an empty string. For example, index 2 uses the entry whose
     * timeframe is 2, formatted with that entry's args.
     */
    override fun worldNameAt(index: Int): String {
        if (index == -1) {
            return ResourceUtil.ResourceHelper.formatString(this, "format_notification_none", null)
        }
        val entry = marketTimeZones.firstOrNull { setting -> setting.timeframe == index } ?: return ""
        return ResourceUtil.ResourceHelper.formatString(this, "format_timeframe", entry.args())
    }

    override fun getSelectedClass(): Int {
        return accessoryKindId
    }

    /**
     * Stops the favorites tab's refresh indicator.
     */
    override fun hideCharacters() {
        (fragments[1] as MarketFavoriteFragment?)?.refreshLayout?.isRefreshing = false
    }

    override fun hideWarning() {
        val fragment = fragments[0] as MarketCategoryFragment? ?: return
        // 2つ目のタブでは別の警告を表示します
        val warning: Warning? = if (fragment.animationState == 1) {
            fragment.views?.warningSearchItems
        } else {
            fragment.views?.warningItems
        }
        // Stored on the fragment so that its hideWarning acts on the view for the current state.
        fragment.warningView = warning
        fragment.hideWarning()
    }

    override fun showSkill(skill: CharacterSkill?) {
        // A null skill throws here, so callers must pass one.
        characterSkill = skill!!
    }

    // The history row's delete icon: the entry is deleted from the stored history.
    override fun onHistoryItemDeleted(history: SearchHistory) {
        // Rows are matched on both type and text, so the same keyword stored under another type
        // stays.
        val type = history.type
        val text = history.searchText

        val helper = DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")
        val deleted: Boolean? = if (helper == null) {
            null
        } else {
            val database: SQLiteDatabase = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = database.delete(
                    "t_search_history", "type = ? AND searchText = ?",
                    arrayOf(type.toString(), text)
                ) > 0
                // Commits only when delete returned without throwing; without
                // setTransactionSuccessful, endTransaction rolls the change back.
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // Fails when the database helper is not available
        deleted!!
        // History is reloaded and the dialog is redrawn with a null list, which shows either the
        // history or the keyword guide.
        searchHistory = SearchHistoryRepository.readSearchHistory(1)
        refreshSearchResults(null)
    }

    /**
     * Back out of search mode: without the category fragment, or in any animation state other than
     * 1, the activity finishes with a slide to the right. In state 1 the fragment leaves search
     * and its filter is reset, and the activity stays open.
     */
    override fun finishWithTransition() {
        val fragment = fragments[0] as MarketCategoryFragment? ?: run {
            finish()
            overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
            return
        }
        val animState = fragment.animationState
        if (animState != 1) {
            finish()
            overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
            return
        }

        (fragments[0] as MarketCategoryFragment?)?.motion()
        fragment.searchPending = false

        val ctx = fragment.context
        val uiViews = fragment.views
        val filterButton = uiViews?.btnFilter
        // The filter button goes back to its OFF background color, tinting the item_tint layer
        // when the background is a layer list.
        val bgColorRef = ResourceUtil.ResourceHelper.getAttrId(fragment.context, "CommonFilterButtonBgBaseOFFColor")
        val background = filterButton?.background
        if (filterButton != null && background != null) {
            var tintTarget = background.mutate()
            if (background is LayerDrawable) {
                val layer = (tintTarget as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (layer != null) {
                    tintTarget = layer
                }
            }
            if (ctx != null) {
                val offColor = ContextColors.getColor(ctx, bgColorRef)
                DrawableTintUtil.setTint(tintTarget, offColor)
            }
            filterButton.invalidate()
        }

        // Filter results and flags are cleared before the spinner choices are stored.
        fragment.items.clear()
        fragment.filterActive = false
        fragment.hideAcquired = false

        val dialog = fragment.filterDialog
        val mode = dialog?.meta?.key
        // For meta keys 3 and 4 the current spinner choices become the stored class and level,
        // which updateCategory restores later.
        if (mode != 3 && mode != 4) {
            fragment.levelLoaded = false
            fragment.items.clear()
        } else {
            val vBinding = fragment.views
            fragment.selectedCategory = vBinding?.spinnerClass?.selectedItem as? MarketCategoryFragment.CategoryEntry
            val detailSpinner = fragment.views?.spinnerLevel
            fragment.selectedDetail = detailSpinner?.selectedItem as? MarketCategoryFragment.LevelItem
            fragment.levelLoaded = false
            fragment.items.clear()
        }
    }

    override fun loadPurchaseData(menu: ItemPopupMenu, item: FavoriteItem) {
        // Builds an item entry from the favorite's catalog id, hq value, eorzeadbItemId, icon and
        // itemInfo, with every other field fixed, and hands it to the menu handler.
        val handler = PurchaseMenuHandler(this, item, ItemData.ItemEntry2(
            ItemData.ItemEntry(
                ItemData.CharacterEntry(
                    "",
                    0,
                    item.catalogId,
                    "",
                    false,
                    item.hq,
                    0,
                    100,
                    0,
                    null,
                    EmptyLists.EMPTY,
                    0,
                    0,
                    item.eorzeadbItemId,
                    item.icon,
                    0,
                    0L,
                    item.catalogId.toString()
                ),
                "",
                ""
            ), item.itemInfo, null, null, stains = null))
        // The listener is attached before show, so the first menu tap is already handled.
        menu.setOnMenuItemClickListener(handler)
        menu.show()
    }

    @JvmField
    var categoryIndex: Int = 0

    override
    /**
     * Keeps the world settings for refreshDone and updates the category tab's header: the board
     * icon and its color follow isSearchEnabled, and the world icon and name follow the current
     * world.
     */
    fun showCharacterInfo(apiResponse: ApiResponse?) {
        marketFilter = apiResponse
        val fragment = fragments.get(0) as MarketCategoryFragment? ?: return
        val presenter = fragment.presenter
        val isSearchEnabled = presenter?.isSearchEnabled()
        fragment.views?.iconBoard?.setText(if (isSearchEnabled == true) R.string.ICON_app_home_command_view else R.string.ICON_app_market)
        fragment.views?.iconBoard?.setTextColor(ResourceUtil.getColor(fragment.context, if (isSearchEnabled == true) "MarketBoardIconViewColor" else "MarketBoardIconBaseColor"))
        // Home icon when the current world is the home world, wanderer icon otherwise
        fragment.views?.iconWorldStatus?.setText(if (apiResponse?.currentWorld == apiResponse?.homeWorld) R.string.ICON_app_world_home else R.string.ICON_app_world_wanderer)
        // A null response shows an empty name and, because null equals null above, the home icon.
        fragment.views?.txtWorldName?.text = apiResponse?.currentWorld ?: ""
    }

    // Hides the loading indicator of the selected tab
    override
    fun showLoading(visible: Boolean) {
        val tabIndex = this.selectedIndex
        if (tabIndex == 0) {
            val fragment = this.fragments.get(0) as MarketCategoryFragment?
            if (fragment == null) {
                return
            }
            fragment.setLoadingVisible(false)
            return
        }
        if (tabIndex != 1) {
            // Any index other than 0 or 1 gets the base screen's loading handling.
            this.showLoadingStatus(visible)
        } else {
            (this.fragments.get(1) as MarketFavoriteFragment?)?.progressBar?.visibility = View.GONE
        }
    }

    override
    /**
     * Replaces the category items with a copy of data, then reapplies the fragment's filter on the
     * UI thread; null data keeps the old items but still refilters.
     */
    fun showCharacterGear(data: List<CatalogListing.ListingRefArg>?) {
        val fragment = fragments.get(0) as? MarketCategoryFragment
        if (fragment != null && data != null) {
            fragment.items = data.toMutableList()
        }
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread { fragment?.filterItems(fragment.filterActive) }
    }

    override
    fun selectClass(classId: Int) {
        // Loads the given class's items for the current world.
        presenter?.loadWorldItems(classId, categoryKey)
    }

    override
    /**
     * The grid and list adapters get the same rows; the list adapter requires data to be non-null.
     */
    fun showCharacterQuests(data: List<MarketListItem>?) {
        val fragment = fragments.get(0) as MarketCategoryFragment? ?: return
        fragment.gridAdapter?.setItems(data)
        fragment.listAdapter?.setItems(data!!)
    }

    override
    fun favoriteIds(): List<Int> {
        return this.selectedIds
    }

    override
    fun finish() {
        // The dialog is dismissed before finishing, so its window is not left attached to an
        // activity that is going away.
        searchDialog?.dismiss()
        super.finish()
    }

    override
    fun getMinLevel(): Int {
        return categoryIndex
    }

    override
    fun onItemLongClick(menu: ItemPopupMenu, ref: CatalogListing.ListingRefArg, item: FavoriteItem?) {
        // Same as loadPurchaseData, but the entry comes from a listing reference: its catalog id,
        // name, label, details and dyes.
        val entry = ItemData.ItemEntry2(ItemData.ItemEntry1(ItemData.CharacterEntry("", 0, ref.catalogId, "", false, 0, 0, 100, 0, null, emptyList(), 0, 0, ref.name, ref.label, 0, 0L, ref.catalogId.toString()), "", ""), ref.itemDetails, null, null, ref.dyes)
        menu.setOnMenuItemClickListener(PurchaseMenuHandler(this, item, entry))
        menu.show()
    }

    public override fun getCharacterSkill(): CharacterSkill {
        return characterSkill
    }

    public override fun isSearchEnabled(): Boolean {
        return filterEnabled
    }

    /**
     * Type 0 shows the warning on the category tab, type 1 on the favorites tab, and any other
     * type is ignored; both paths need a non-null message, and the favorites tab also needs a
     * callback.
     */
    public override fun showCharacterAction(type: Int, message: String?, callback: View.OnClickListener?) {
        val emptyMap = mapOf<String, List<String>>()
        if (type == 0) {
            val fragment = fragments.get(0) as MarketCategoryFragment? ?: return
            fragment.showWarning(message!!, emptyMap, callback)
            return
        }
        if (type != 1) {
            return
        }
        val fragment2 = fragments.get(1) as MarketFavoriteFragment? ?: return
        fragment2.showWarning(message!!, emptyMap, callback!!)
    }

    public override fun init() {
        // Connects the presenter first and only then reveals the search button hidden in onCreate.
        presenter?.connect()
        appIcon?.visibility = View.VISIBLE
    }

    @JvmField
    var armorKindId = 0

    interface ToggleCallback {
        fun onToggled(enabled: Boolean)
    }

    /**
     * Resets the category tab's filter much as finishWithTransition does, but without finishing
     * and without touching searchPending.
     */
    override fun refreshItems() {
        val frag = fragments[0] as MarketCategoryFragment? ?: return
        frag.motion()
        frag.filterActive = false
        val ctx = frag.context
        val v = frag.views
        val btn = v?.btnFilter
        val colorAttr = ResourceUtil.ResourceHelper.getAttrId(frag.context, "CommonFilterButtonBgBaseOFFColor")
        if (btn != null) {
            btn.background?.let { bg ->
                var d = bg.mutate()
                if (bg is LayerDrawable && d is LayerDrawable) {
                    val layer = d.findDrawableByLayerId(R.id.item_tint)
                    if (layer != null) d = layer
                }
                if (ctx != null) DrawableCompat.setTint(d, ContextCompat.getColor(ctx, colorAttr))
                btn.invalidate()
            }
        }
        frag.items.clear()
        frag.levelLoaded = false
        frag.hideAcquired = false
        val meta = frag.filterDialog?.meta
        // Only filter types 3 and 4 take over the spinner selections
        if (meta?.key == 3 || meta?.key == 4) {
            val catSel = v?.spinnerClass?.selectedItem as? MarketCategoryFragment.CategoryEntry
            frag.selectedCategory = catSel
            val lvlSel = v?.spinnerLevel?.selectedItem as? MarketCategoryFragment.LevelItem
            frag.selectedDetail = lvlSel
            frag.levelLoaded = false
            frag.items.clear()
        } else {
            frag.levelLoaded = false
            frag.items.clear()
        }
    }

    /**
     * Passes the item's catalog id as favoriteIndex, so a null item makes updateFavorite return
     * before any dialog is shown.
     */
    override fun onFavoriteAction(action: Int, item: FavoriteItem?) = updateFavorite(action, item, item?.catalogId)

    /**
     * Runs only after favoritePending was set: it updates the favorites header with the kept
     * world, requests market check times, saves an update time of 0 under favorite_market,
     * refreshes the world and clears the flag.
     */
    override fun refreshDone() {
        if (!favoritePending) return
        val favFrag = fragments[1] as MarketFavoriteFragment?
        val filter = marketFilter
        if (filter != null && favFrag != null) {
            val nameText = favFrag.worldNameText
            // The status icon and the world name are updated only when the name view exists.
            if (nameText != null) {
                val statusTv = favFrag.worldStatusIcon
                statusTv?.setText(
                    if (filter.currentWorld == filter.homeWorld) R.string.ICON_app_world_home
                    else R.string.ICON_app_world_wanderer
                )
                nameText.setText(filter.currentWorld)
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

    // A history row's tap: its keyword is searched for again.
    override fun onHistoryItemSelected(item: SearchHistory) {
        // The false argument puts the text into the field without submitting it; anything further
        // comes from the query-text listener set in onCreate.
        searchView?.let { it.setQuery(item.searchText, false) }
    }

    /**
     * Both overlays forward their clicks to the given SearchView with different codes, and focus
     * changes on its text field go to the category fragment; nothing is bound when any of these
     * views is missing.
     */
    override fun setupSearchOverlay(view: SearchView) {
        val frag = fragments[0] as MarketCategoryFragment? ?: return
        val v = frag.views ?: return
        val btnSearch = v.searchOverlay ?: return
        val btnClear = v.searchItemOverlay ?: return
        btnSearch.setOnClickListener(ClickRouter(view, 28))
        btnClear.setOnClickListener(ViewClickDispatcher(view, 26))
        val editText = view.findViewById<TextView>(R.id.search_src_text)
        editText.setOnFocusChangeListener(FocusDispatcher(frag, 1))
    }

    override fun isInCatalog(itemId: Int) = viewModel.hasCatalogEntry(itemId)

    override fun getSelectedLevel() = armorKindId

    /**
     * Read from the data cache in onCreate and returned by getCategories.
     */
    lateinit var classJobs: List<ClassJob>

    var categoryId2 = 0

    var categoryCount = 0

    var maxItemCount = 0

    var accessoryKindId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A finishing activity skips all setup, so its views and lateinit fields stay unset.
        if (isFinishing) return

        // Forwarded under the same key by onItemClick.
        filterEnabled = intent.getBooleanExtra(BA.Na, false)

        val dataCache = SightDataCache.instance
        classJobs = dataCache.getDetailItems()
        // Class job categories are loaded lazily, from the game database when the holder is still empty
        if (dataCache.relations == null) {
            // The holder singleton is created on demand both before and after the query, so each
            // read finds one.
            var holder = MasterDataHolder.instance
            if (holder == null) {
                holder = MasterDataHolder()
                MasterDataHolder.instance = holder
            }
            val storedCategories: Map<Int, List<Int>> = holder.masterData.classJobCategories
            // An empty stored map triggers a query of the game database; the result is kept in the
            // holder and in the cache, so later reads skip the query.
            val categories = if (storedCategories.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val query = DatabaseQuery(7)
                val helper = DatabaseHelper.getInstance(context, "game.sqlite")
                val result = if (helper == null) {
                    null
                } else {
                    val database: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                        helper,
                        helper.password,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        val rows = query.execute(database)
                        database.setTransactionSuccessful()
                        rows
                    } finally {
                        database.endTransaction()
                    }
                }
                val loaded = result as Map<Int, List<Int>>?
                var currentHolder = MasterDataHolder.instance
                if (currentHolder == null) {
                    currentHolder = MasterDataHolder()
                    MasterDataHolder.instance = currentHolder
                }
                currentHolder.masterData.classJobCategories = loaded!!
                loaded
            } else {
                storedCategories
            }
            dataCache.relations = categories
        }
        // relations was filled just above when missing, so this !! holds.
        categoryItemIds = dataCache.relations!!

        // Each game index is read once here; the presenter getters return these values unchanged.
        categoryId2 = dataCache.getGameIndex(BA.ga)
        categoryIndex = dataCache.getGameIndex(BA.ha)
        categoryCount = dataCache.getGameIndex(MARKET_ITEM_KIND_WEAPON)
        maxItemCount = dataCache.getGameIndex(MARKET_ITEM_KIND_TOOL)
        armorKindId = dataCache.getGameIndex(MARKET_ITEM_KIND_ARMOR)
        accessoryKindId = dataCache.getGameIndex(MARKET_ITEM_KIND_ACCESSARY)
        keywordSearchLimit = dataCache.getGameIndex(MARKET_KEYWORDSEARCH_LIMIT)
        marketTimeZones = StringUtils.buildTimeZones(TimeZone.getDefault())
        selectedIds = SearchHistoryRepository.readMarketItemCheckTimes()
        searchHistoryMax = dataCache.getIndex(MARKET_SEARCH_HISTORY_MAX)

        if (keywordSearchLimit < 0) keywordSearchLimit = 100
        marketFilter = SettingRepository.findSettings()
        // Without stored settings the world key is the empty string.
        categoryKey = marketFilter?.currentWorld.orEmpty()

        setContentView(R.layout.activity_market_purchase_category_select)
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The action view is inflated without a parent and attached later by setCustomActionView.
        viewSwitcher =
            View.inflate(this, R.layout.action_item_listing, null) as ViewSwitcher

        val pager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = FragmentTabAdapter(this)
        // A limit of 2 keeps both tab fragments alive while the other tab is shown.
        pager.offscreenPageLimit = 2

        // The fragments are created and wired to this activity before the adapter gets them; both
        // tabs call back into the activity through these properties.
        fragments = LinkedHashMap()
        SightApplication.instance.refresh()
        fragments[0] = MarketCategoryFragment().apply {
            presenter = this@MarketPurchaseCategorySelectActivity
            categoryFilter = this@MarketPurchaseCategorySelectActivity
            categoryListener = this@MarketPurchaseCategorySelectActivity
            itemListener = this@MarketPurchaseCategorySelectActivity
            searchListener = this@MarketPurchaseCategorySelectActivity
        }
        fragments[1] = MarketFavoriteFragment().apply {
            listener = this@MarketPurchaseCategorySelectActivity
            dataSource = this@MarketPurchaseCategorySelectActivity
        }

        (fragments[0] as MarketCategoryFragment?)?.let {
            adapter.addFragment(
                it,
                ResourceHelper.formatString(this, "p011_title", null)
            )
        }
        (fragments[1] as MarketFavoriteFragment?)?.let {
            adapter.addFragment(
                it,
                ResourceHelper.formatString(this, "p012_title", null)
            )
        }

        pager.adapter = adapter
        // Opens the tab saved under market_active_tab, with 0 passed as the default; false skips
        // the scroll animation.
        pager.setCurrentItem(SettingUtil.getInt2(0, "market_active_tab"), false)
        pager.registerOnPageChangeCallback(MarketTabPageListener(this))

        // Cap for the favorites badge; showCharacterTimeline prints counts above it with an
        // over-limit format.
        pendingIndex = dataCache.getIndex(HOME_UPDATE_BADGE_MAX)

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        this.tabs = tabLayout

        val tabs = arrayListOf(
            TabAlphaUpdater.TabPosition(R.string.p011_title),
            TabAlphaUpdater.TabPosition(R.string.p012_title)
        )

        tabLayout?.let { tl ->
            TabLayoutMediator(tl, pager, androidx.fragment.app.f_2(10, tabs, this)).attach()
            // The first tab starts at full opacity and the rest at half; updateTabAlpha then gets
            // the current page.
            repeat(tl.tabCount) { i ->
                tl.getTabAt(i)!!.customView?.alpha = if (i == 0) 1f else 0.5f
            }
            pager.registerOnPageChangeCallback(TabPageChangeListener(this))
            updateTabAlpha(tl, pager.currentItem)
        }

        setTitleText(R.string.p001_title)
        appIcon = viewSwitcher?.findViewById(R.id.btn_search)
        appIcon?.setOnClickListener(MarketPurchaseClickListener2(this, 0))
        appIcon?.visibility = View.GONE

        searchHistory =
            SearchHistoryRepository.readSearchHistory(1)
        // The dialog is built once here and reused; searchView, focusTarget and inputLockLayout
        // are all assigned inside this block.
        searchDialog = SearchDialog(this).apply {
            window?.apply {
                // requestFeature must come before setContentView, as Android requires, so the
                // window is configured first.
                requestFeature(Window.FEATURE_NO_TITLE)
                attributes.windowAnimations = R.style.App_Animation_SlideFromBottom
                setLayout(-1, -1)
            }
            setContentView(R.layout.dialog_market_search)
            inputLockLayout = findViewById(R.id.layout_input_lock)
            val sm = getSystemService(SEARCH_SERVICE) as SearchManager
            searchView = findViewById(R.id.search_view)
            searchView?.setQueryHint(getString(R.string.item_search_form_guide))
            searchView?.setSearchableInfo(sm.getSearchableInfo(componentName))
            searchView?.setOnQueryTextListener(CategorySearchListener(this@MarketPurchaseCategorySelectActivity))
            searchView?.findViewById<ImageView?>(R.id.search_mag_icon)
                ?.setOnClickListener(
                    MarketPurchaseClickListener2(this@MarketPurchaseCategorySelectActivity, 1)
                )
            val visibilityListener = SearchVisibilityListener(this@MarketPurchaseCategorySelectActivity)
            findViewById<View?>(R.id.layout_search_dialog)?.let { layout ->
                layout.viewTreeObserver?.addOnGlobalLayoutListener(
                    KeyboardVisibilityListener(layout, visibilityListener)
                )
            }
            searchView?.setOnQueryTextFocusChangeListener(
                MarketCategoryFocusListener(this@MarketPurchaseCategorySelectActivity)
            )
            searchView?.setIconifiedByDefault(false)
            findViewById<View?>(R.id.icon_search_cancel)?.setOnClickListener(
                MarketCategoryClickListener(
                    this@MarketPurchaseCategorySelectActivity,
                    0
                )
            )
            findViewById<RecyclerView?>(R.id.recycler_search_items)?.let { rv ->
                AppUtils.setLinearLayoutManager(1, rv)
            }
            // The result adapter receives this activity in both of its constructor roles.
            categoryListener = MarketSearchAdapter(
                this@MarketPurchaseCategorySelectActivity,
                this@MarketPurchaseCategorySelectActivity
            )
            findViewById<RecyclerView?>(R.id.recycler_search_items)
                ?.adapter = categoryListener

            findViewById<RecyclerView?>(R.id.recycler_search_history)?.let { rv ->
                AppUtils.setLinearLayoutManager(1, rv)
            }
            itemAdapter = SearchHistoryAdapter(
                this@MarketPurchaseCategorySelectActivity,
                this@MarketPurchaseCategorySelectActivity
            )
            findViewById<RecyclerView?>(R.id.recycler_search_history)
                ?.adapter = itemAdapter
            focusTarget = findViewById(R.id.layout_search_dialog)
            inputLockLayout?.setOnClickListener(
                MarketPurchaseClickListener2(this@MarketPurchaseCategorySelectActivity, 2)
            )
            findViewById<View?>(R.id.search_history_all_del)?.setOnClickListener(
                MarketSearchHistoryClickListener(this@MarketPurchaseCategorySelectActivity, 0)
            )
        }
        // The first draw uses a null list, so the dialog opens on the history or the keyword
        // guide.
        refreshSearchResults(null)
        setCustomActionView(viewSwitcher)
        registerResultCallback(ListenerDispatcher(this, 11))
        // presenter is assigned last; no step above reads it, as reading the lateinit property
        // earlier would throw.
        presenter = WorldCategoryPresenter(this)
    }

    /**
     * Maximum number of history rows, passed to SearchHistoryWriter on every save.
     */
    var searchHistoryMax = 0

    private var categoryId: Int = 0

    /**
     * Picks the warning view by animation state, as hideWarning does, and shows the message there;
     * it returns when the fragment or its state is missing, and a null message throws.
     */
    override fun showWarning(
        message: String?,
        context: Map<String, List<String>>?,
        listener: View.OnClickListener?
    ) {
        val fragment = fragments[0] as MarketCategoryFragment?
        val state = fragment?.animationState ?: return
        val warningUi = fragment.views
        fragment.warningView = if (warningUi == null) {
            null
        } else if (state != 1) {
            warningUi.warningItems
        } else {
            warningUi.warningSearchItems
        }
        fragment.showWarning(message!!, context ?: emptyMap(), listener)
    }

    /**
     * Returns a copy of the stored list; an unknown id gives an empty list.
     */
    override fun getCategoryIdsFor(id: Int): List<Int> {
        return if (categoryItemIds.containsKey(id)) {
            val list = categoryItemIds[id]!!
            list.toList()
        } else {
            emptyList()
        }
    }

    override fun getCategories(): List<ClassJobInfo> = classJobs

    override fun selectCharacters(ids: List<Int>?) {
        // A null list throws here.
        selectedIds = ids!!
    }

    /**
     * Type -1 sets both tabs' loading views, 0 only the category tab and 1 only the favorites tab;
     * for example, type 1 with visible false hides the favorites progress bar. It returns early
     * only when both fragments are missing.
     */
    override fun setCharacterVisible(type: Int, visible: Boolean) {
        val fragmentA = fragments[0] as MarketCategoryFragment?
        val fragmentB = fragments[1] as MarketFavoriteFragment?
        val loading = type
        if (fragmentA != null) {
            if (loading == -1 || loading == 0) {
                fragmentA.setLoadingVisible(visible)
            }
        } else if (fragmentB == null) {
            return
        }
        if (loading == -1 || loading == 1) {
            val progress = fragmentB?.progressBar
            if (progress != null) {
                progress.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Writes the keyword as a type-1 history row stamped with the current time, with
     * searchHistoryMax handed to SearchHistoryWriter as its limit; the in-memory history is then
     * reloaded.
     */
    fun saveSearchHistory(keyword: String) {
        val dbManager = SearchHistoryDao.TYPE_DEFAULT
        val context = SightApplication.instance.applicationContext
        val ts = System.currentTimeMillis()
        val presenter = DatabaseHelper.getInstance(context, "app.db")
        val writer = SearchHistoryWriter(SearchHistory(1, keyword, ts), searchHistoryMax)
        val success = if (presenter == null) {
            null
        } else {
            // Opens the encrypted database and begins a transaction on it
            val database: SQLiteDatabase =
                a_2.p(presenter, presenter.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = writer.execute(database)
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        success as Boolean
        searchHistory = SearchHistoryRepository.readSearchHistory(1)
    }

    /**
     * After a favorite change this shows the add, change or delete toast for codes 0, 1 and 2 with
     * the item's name, and no toast for other codes, then resets the dialog fields that
     * updateFavorite seeds.
     */
    override fun setCharacterSlot(slotCode: Int, slot: Int) {
        // An unknown slot id returns before the dialog fields are reset.
        val settingsEntry = CacheQueries.findById(slot) ?: return
        val items = settingsEntry.name
        val toastKey = when (slotCode) {
            0 -> "toast_market_favorite_add"
            1 -> "toast_market_favorite_change"
            2 -> "toast_market_favorite_delete"
            else -> null
        }
        if (toastKey != null) {
            val message = ResourceUtil.formatString(
                this, toastKey, StringUtils.toSingleList(items)
            )
            ToastUtil.showToast(0, message)
        }
        isKeywordSearch = false
        hasPendingToast = false
        lastKeyword = ""
    }

    override fun setDetailShown(loading: Boolean) {
        val fragment = fragments[0] as MarketCategoryFragment?
        if (fragment != null) {
            fragment.setLoadingVisible(loading)
        }
    }

    /**
     * Opens the favorite notification settings screen; the slide transition is applied even when
     * no launcher exists.
     */
    override fun onError() {
        val intent = Intent(this, MarketFavoriteNotificationSettingActivity::class.java)
        val launcher = activityResultLauncher
        if (launcher == null) {
            overrideBackTransition(R.anim.slide_from_right)
        } else {
            launcher.launch(intent)
            overrideBackTransition(R.anim.slide_from_right)
        }
    }

    /**
     * Only the first press of key code 4 is handled here; repeats and other keys go to the base
     * class. In animation state 0 the base handling runs, any other state calls
     * finishWithTransition, and a missing fragment consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event)
        }
        return if (event.repeatCount != 0) {
            super.onKeyDown(keyCode, event)
        } else {
            val fragment = fragments[0] as MarketCategoryFragment?
            if (fragment == null) {
                true
            } else if (fragment.animationState == 0) {
                super.onKeyDown(keyCode, event)
            } else {
                finishWithTransition()
                true
            }
        }
    }

    /**
     * Check-time ids handed to the favorites adapter and used for the status line in
     * showCharacterTimeline.
     */
    var selectedGroupId: List<Int> = emptyList()

    /**
     * Stores the favorites, updates the tab badge, fills or blanks the favorites list with its
     * update time, count and check-time status, and refreshes the category list; the progress
     * dialog is dismissed at the end on every path. A null list throws.
     */
    override fun showCharacterTimeline(timestamp: Long, instances: List<FavoriteItem>?, flag: Boolean) {
        val items = instances!!
        catalogItems = items
        // The badge counts favorites with a matchCount above zero.
        var pendingCount = 0
        for (item in items) {
            if (item.matchCount > 0) {
                pendingCount++
            }
        }
        // Badge on the favorites tab, capped at the configured maximum
        tabs?.getTabAt(1)
            ?.customView
            ?.findViewById<TextView>(R.id.badge_count)?.apply {
                if (pendingCount > 0) {
                    visibility = View.VISIBLE
                    // With a pendingIndex of 99, a count of 99 prints "99", while 150 prints the
                    // over-limit format filled in with "99".
                    text = if (pendingCount <= pendingIndex) {
                        pendingCount.toString()
                    } else {
                        ResourceUtil.getString(
                            this@MarketPurchaseCategorySelectActivity,
                            "format_badge_over_num",
                            StringUtils.argsOf(pendingIndex.toString())
                        )
                    }
                } else {
                    visibility = View.GONE
                }
            }
        val favoriteFragment = fragments[1] as MarketFavoriteFragment?
        favoriteFragment?.apply {
            val groupId = selectedGroupId
            // An empty list clears the adapter and shows the blank-favorites warning with an
            // unknown update time.
            if (items.isEmpty()) {
                adapter?.apply {
                    checkTimes = groupId
                    setItems(ArrayList())
                }
                if (warning != null) {
                    val message = SightDataCache.shared.warning("Market_Favorite_Blank")
                    if (message != null) {
                        warning!!.applyWarning(message, emptyMap<String, List<String>>(), null)
                        warning!!.visibility = View.VISIBLE
                    }
                }
                progressBar?.visibility = View.GONE
                refreshLayout?.visibility = View.GONE
                warning?.visibility = View.VISIBLE
                updateText?.text = ResourceUtil.getText(context, "format_time_unknown", null, null)
                favoriteCountText?.text = items.size.toString()
            } else {
                val comparatorChain = ComparatorChain<FavoriteItem>()
                comparatorChain.add(FavoriteItemComparator(2))
                // Sorts the very list stored in catalogItems, so getPriceInfo sees the sorted
                // order too.
                Collections.sort(items as MutableList<FavoriteItem>, comparatorChain)
                // recyclerView must exist here; the one-shot listener is registered before the new
                // items are set.
                recyclerView!!.addOnLayoutChangeListener(OneShotLayoutListener(this))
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
            // Example: 5 favorites, 2 of them with alerts, print a count of 5 and give alertCount
            // 2.
            if (items.isNotEmpty()) {
                updateText?.text = ResourceUtil.getText(context, "format_time", null, StringUtils.argsOf(timestamp))
                pendingCatalogItems = items.size
                alertCount = items.count { it.hasAlert }
            } else {
                updateText?.text = ResourceUtil.getText(context, "format_time_unknown", null, null)
                pendingCatalogItems = 0
                alertCount = 0
            }
            favoriteCountText?.text = pendingCatalogItems.toString()
            // Example: 4 favorites, no alerts and check times [3] show the caution circle and the
            // label for timeframe 3; 2 alerts with no check times show the alert triangle and the
            // none text; every other case hides the icon.
            if (pendingCatalogItems > 0 && alertCount == 0 && groupId.isNotEmpty()) {
                checkTimeIcon?.visibility = View.VISIBLE
                checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_circle)
                checkTimeIcon?.setTextColor(ResourceUtil.getColor(context, BA.TEXT_CAUTION_COLOR))
                val firstCheckTime = gb.IterableHelpers.firstOrNull(groupId)
                checkTimeText?.text = firstCheckTime?.let { listener?.worldNameAt(it) }
            } else if (alertCount > 0 && groupId.isEmpty()) {
                checkTimeIcon?.visibility = View.VISIBLE
                checkTimeIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
                checkTimeIcon?.setTextColor(ResourceUtil.getColor(context, BA.TEXT_ALERT_COLOR))
                checkTimeText?.text = listener?.worldNameAt(-1)
            } else {
                checkTimeIcon?.visibility = View.GONE
                checkTimeText?.text = listener?.worldNameAt(if (groupId.isNotEmpty()) groupId[0] else -1)
            }
            // sortOrder gates this, so the status message is shown at most once per activity instance. It
            // only fires on a flagged call made while the favorites tab is current.
            if (flag && selectedIndex == 1 && sortOrder < 1) {
                favoriteFragment.notifyMarketStatus(selectedGroupId.isEmpty())
                sortOrder += 1
            }
        }
        val categoryFragment = fragments[0] as MarketCategoryFragment?
        categoryFragment?.apply {
            // Only animation state 1 refreshes the category list and hides the loading icon. Other states
            // are left as they are.
            if (animationState == 1) {
                views?.categoryAdapter?.notifyDataSetChanged()
                setLoadingVisible(false)
            }
        }
        dismissProgressDialog()
    }

    /**
     * Stores the keyword as the current search text; a non-empty keyword asks the presenter for at
     * most keywordSearchLimit results, and an empty one redraws the dialog with history or the
     * guide.
     */
    fun search(keyword: String?) {
        emptySearchText = keyword
        if (keyword != "") {
            presenter?.searchItems(keywordSearchLimit, keyword!!)
        } else {
            refreshSearchResults(null)
        }
    }

    override fun onItemClick(listing: CatalogListing.ListingRefArg) {
        // Opens the listing screen for a listing chosen on the category tab.
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        intent.putExtra(BA.aa, listing)
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra(BA.ka, quantityByItem)
        intent.putExtra(BA.Na, filterEnabled)
        val detail = viewModel.isFavorite(listing.catalogId)
        intent.putExtra(BA.iA, detail)
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Seeds the dialog fields from the item (lastKeyword from watchPrice, isKeywordSearch from hq
     * == 1, hasPendingToast from hasNotification); a null item keeps the earlier values. No dialog
     * is shown when favoriteIndex is null or the cache has no entry for it.
     */
    fun updateFavorite(
        index: Int,
        item: FavoriteItem?,
        favoriteIndex: Int?
    ) {
        if (item != null) {
            lastKeyword = item.watchPrice.toString()
            isKeywordSearch = item.hq == 1
            hasPendingToast = item.hasNotification
        }
        // An item without a catalog id has no game data, so nothing follows.
        val catalogId = favoriteIndex ?: return
        val settings = CacheQueries.findById(catalogId) ?: return
        FavoriteDialogHelper.showFavoriteDialog(
            this, index, settings, item,
            object : TextInput.TextChangeListener {
                override fun onTextChanged(text: String) {
                    // Keeps lastKeyword equal to the field's current text while the dialog is
                    // open.
                    lastKeyword = text
                }

                override fun afterTextChanged(editable: Editable) {}
            },
            ToggleCheckListener(this, 1),
            VibratorCheckListener(this, 1),
            MarketCategoryClickListener2(this, index, catalogId, item, settings),
            MarketCategoryClickListener(this, 1),
        )
    }

    /**
     * Clears the result adapter, then handles three inputs: a non-empty list shows the results, an
     * empty list the blank warning, and null the guide warning with the keyword limit. Both
     * warnings go through updateWarning, so history may show instead, and the count line shows the
     * adapter's item count at the end.
     */
    fun refreshSearchResults(items: List<SettingsEntry>?) {
        val adapter: MarketSearchAdapter? = this.categoryListener
        if (adapter != null) {
            // The clear runs while holding adapter.lock, so it does not interleave with other code
            // that locks on it.
            synchronized(adapter.lock) { adapter.items.clear() }
            adapter.refreshItems()
        }

        val warning: Warning? = this.searchDialog?.findViewById(R.id.warning_search_items) as Warning?
        if (items != null) {
            if (!items.isEmpty()) {
                this.setSearchMode(true)
                val searchAdapter: MarketSearchAdapter? = this.categoryListener
                if (searchAdapter != null) {
                    searchAdapter.setItems(items)
                }

                // History is saved only for the search that set isLoading, and only once.
                if (this.isLoading) {
                    this.saveSearchHistory(this.emptySearchText)
                    this.isLoading = false
                }

                if (warning != null) {
                    warning.setVisibility(View.GONE)
                }
            } else {
                val blankMessage: RecordEntry? = SightDataCache.findTyped("Market_KeywordSearch_Blank")
                if (warning != null) {
                    updateWarning(warning, blankMessage!!, emptyMap())
                }

                this.isLoading = false
            }
        } else {
            val guideMessage: RecordEntry? = SightDataCache.findTyped("Market_KeywordSearch_Guide")
            val messages = HashMap<String, List<String>>()
            // The guide gets the limit as its MessageMain argument; for example, a limit of 100
            // becomes the single argument 100.
            messages += ("MessageMain" to StringUtils.toSingletonList(this.keywordSearchLimit.toString()))
            if (warning != null) {
                updateWarning(warning, guideMessage!!, messages)
            }

            this.isLoading = false
        }

        val countView: View? = this.searchDialog?.findViewById(R.id.txt_search_count)
        if (countView is TextView) {
            val countText: TextView = countView
            val countAdapter: MarketSearchAdapter? = this.categoryListener
            countText.text = (if (countAdapter != null) countAdapter.itemCount else null).toString()
        }
    }
}
