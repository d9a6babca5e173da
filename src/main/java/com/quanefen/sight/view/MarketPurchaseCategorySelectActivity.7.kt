package com.quanefen.sight.view

import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import android.app.SearchManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activity.SightDataCache
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.message.DatabaseHelper
import app.model2.SearchHistoryDto as SearchHistory
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import app.model3.ClassJobInfo as ClassJob
import app.listeners.CategorySearchListener
import app.listeners.MarketCategoryClickListener
import app.listeners.MarketCategoryFocusListener
import app.listeners.MarketPurchaseClickListener2
import app.listeners.MarketSearchHistoryClickListener
import app.listeners.MarketTabPageListener
import app.listeners.TabAlphaUpdater
import app.listeners.TabPageChangeListener
import app.model3.SettingsEntry
import app.model.MarketFavoriteSetting as TimeZoneEntry
import net.sqlcipher.database.SQLiteDatabase
import app.schedule.WorldCategoryPresenter
import query.DatabaseQuery
import app.sight.repository.CharacterView
import app.db.tasks.SearchHistoryRepository
import app.db.tasks.SettingRepository
import store.MasterDataHolder
import util001.framework.init.BA
import v4.StringUtils
import app.ui2.AppUtils
import app.ui2.FragmentTabAdapter
import java.util.LinkedHashMap
import java.util.TimeZone

class MarketPurchaseCategorySelectActivity :
    TabAlphaUpdater(),
    CharacterView,
    MarketCategoryFragment.MarketPresenter,
    MarketFavoriteFragment.FavoriteListener,
    ChatRoomPresenter.AdapterCallbacks,
    MarketCategoryAdapter.CategorySelectListener,
    MarketCategoryAdapter2.OnCategoryClickListener,
    MarketSearchAdapter.ItemSelectListener,
    SearchHistoryAdapter.SearchHistoryListener,
    MarketPurchaseAdapter.PurchaseListener {

    var marketTimeZones: List<TimeZoneEntry>? = null
    var categoryListener: MarketSearchAdapter? = null
    lateinit var searchHistory: List<SearchHistory>
    var itemAdapter: SearchHistoryAdapter? = null

    var searchDialog: SearchDialog? = null
    var viewSwitcher: ViewSwitcher? = null

    var presenter: WorldCategoryPresenter? = null

    var filterEnabled = false
    lateinit var classJobs: List<ClassJob>
    lateinit var categoryItemIds: Map<Int, List<Int>>
    var categoryId2 = 0
    var categoryIndex = 0
    var categoryCount = 0
    var maxItemCount = 0
    var armorKindId = 0
    var accessoryKindId = 0
    var keywordSearchLimit = 0
    lateinit var selectedIds: List<Int>
    var marketFilter: SettingsEntry? = null
    lateinit var categoryKey: String
    var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate may already have finished the activity, so all view and data setup is
        // skipped in that case.
        if (isFinishing) return

        filterEnabled = intent.getBooleanExtra(BA.Na, false)

        val dataCache = SightDataCache.instance
        classJobs = dataCache.getDetailClassJobs()
        // Class job categories are loaded lazily, from the game database when the holder is still empty
        if (dataCache.classJobCategories == null) {
            // The shared holder is created on first use so the categories always have somewhere to
            // be stored.
            var holder = MasterDataHolder.instance
            if (holder == null) {
                holder = MasterDataHolder()
                MasterDataHolder.instance = holder
            }
            val storedCategories: Map<Int, List<Int>> = holder.masterData.classJobCategories
            // An empty map in the holder counts as not loaded yet, so the game database is queried
            // only then.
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
                    // endTransaction runs in finally, so the transaction is closed even when the
                    // query throws. It is committed only if setTransactionSuccessful was reached
                    // first.
                    try {
                        val rows = query.execute(database)
                        database.setTransactionSuccessful()
                        rows
                    } finally {
                        database.endTransaction()
                    }
                }
                // This stays null when no database helper was available.
                val loaded = result as Map<Int, List<Int>>?
                var currentHolder = MasterDataHolder.instance
                if (currentHolder == null) {
                    currentHolder = MasterDataHolder()
                    MasterDataHolder.instance = currentHolder
                }
                // A null result throws here, so neither the holder nor the cache ever receives
                // null.
                currentHolder.masterData.classJobCategories = loaded!!
                loaded
            } else {
                storedCategories
            }
            dataCache.classJobCategories = categories
        }
        categoryItemIds = dataCache.classJobCategories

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

        // A negative configured limit falls back to 100.
        if (keywordSearchLimit < 0) keywordSearchLimit = 100
        marketFilter = SettingRepository.findSettings()
        // With no stored settings the key is the empty string.
        categoryKey = marketFilter?.value.orEmpty()

        setContentView(R.layout.activity_market_purchase_category_select)
        // The properties declared below the method are initialised at construction, before
        // onCreate runs, so these assignments are not overwritten.
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        viewSwitcher =
            View.inflate(this, R.layout.action_item_listing, null) as ViewSwitcher

        val pager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = FragmentTabAdapter(this)
        // There are only two pages, so a limit of 2 keeps both tab fragments alive while the user
        // switches tabs.
        pager.offscreenPageLimit = 2

        // The map keys 0 and 1 are the pager positions. The fragments are added to the adapter in
        // that order so each title matches its page.
        fragments = LinkedHashMap()
        SightApplication.instance.refresh()
        // Every callback of the category fragment is routed back to this activity, which
        // implements all of those interfaces.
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
        // This restores the last active tab, defaulting to the first. Passing false jumps there
        // without a scroll animation.
        pager.setCurrentItem(SettingUtil.getInt2(0, "market_active_tab"), false)
        pager.registerOnPageChangeCallback(MarketTabPageListener(this))

        pendingIndex = dataCache.getIndex(HOME_UPDATE_BADGE_MAX)

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        this.tabLayout = tabLayout

        val tabs = arrayListOf(
            TabAlphaUpdater.TabPosition(R.string.p011_title),
            TabAlphaUpdater.TabPosition(R.string.p012_title)
        )

        tabLayout?.let { tl ->
            TabLayoutMediator(tl, pager, androidx.fragment.app.f_2(10, tabs, this)).attach()
            // Initially the first tab is fully opaque and the others are at half alpha. The next
            // call corrects this when a different tab was restored.
            repeat(tl.tabCount) { i ->
                tl.getTabAt(i)!!.customView?.alpha = if (i == 0) 1f else 0.5f
            }
            pager.registerOnPageChangeCallback(TabPageChangeListener(this))
            updateTabAlpha(tl, pager.currentItem)
        }

        setTitleText(R.string.p001_title)
        appIcon = viewSwitcher?.findViewById(R.id.btn_search)
        appIcon?.setOnClickListener(MarketPurchaseClickListener2(this, 0))
        // The search button starts hidden.
        appIcon?.visibility = View.GONE

        searchHistory =
            SearchHistoryRepository.readSearchHistory(1)
        // The search dialog is built once here and reused, with its adapters and listeners wired
        // up ahead of time.
        searchDialog = SearchDialog(this).apply {
            window?.apply {
                // Android requires window features to be requested before setContentView, which is
                // why this comes before the layout is set below.
                requestFeature(Window.FEATURE_NO_TITLE)
                attributes.windowAnimations = R.style.App_Animation_SlideFromBottom
                // -1 is MATCH_PARENT in both dimensions, so the dialog fills the screen.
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
            // The global layout listener on the dialog root reports keyboard show and hide to this
            // activity.
            val visibilityListener = SearchVisibilityListener(this@MarketPurchaseCategorySelectActivity)
            findViewById<View?>(R.id.layout_search_dialog)?.let { layout ->
                layout.viewTreeObserver?.addOnGlobalLayoutListener(
                    KeyboardVisibilityListener(layout, visibilityListener)
                )
            }
            searchView?.setOnQueryTextFocusChangeListener(
                MarketCategoryFocusListener(this@MarketPurchaseCategorySelectActivity)
            )
            // The search field is shown expanded instead of collapsed to an icon.
            searchView?.setIconifiedByDefault(false)
            findViewById<View?>(R.id.icon_search_cancel)?.setOnClickListener(
                MarketCategoryClickListener(
                    this@MarketPurchaseCategorySelectActivity,
                    0
                )
            )
            findViewById<RecyclerView?>(R.id.recycler_search_items)?.let { rv ->
                AppUtils.setLinearLayout(1, rv)
            }
            categoryListener = MarketSearchAdapter(
                this@MarketPurchaseCategorySelectActivity,
                this@MarketPurchaseCategorySelectActivity
            )
            findViewById<RecyclerView?>(R.id.recycler_search_items)
                ?.adapter = categoryListener

            findViewById<RecyclerView?>(R.id.recycler_search_history)?.let { rv ->
                AppUtils.setLinearLayout(1, rv)
            }
            // The history adapter holds the entries shown beneath the search field. The "delete
            // all" button is wired to the same activity below.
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
        refreshSearchResults(null)
        setCustomActionView(viewSwitcher)
        // Results are delivered through the dispatcher with code 11.
        registerResultCallback(ListenerDispatcher(this, 11))
        presenter = WorldCategoryPresenter(this)
    }

    var inputLockLayout: LinearLayout? = null
    var focusTarget: LinearLayout? = null
    var searchHistoryMax = 0
    var appIcon: QUANEFENAppIcon? = null
    var inputMethodManager: InputMethodManager? = null

    interface BusyListener {
        fun onResult(idle: Boolean)
    }

    companion object {
        private const val HOME_UPDATE_BADGE_MAX = "HOME_UPDATE_BADGE_MAX"
        private const val MARKET_ITEM_KIND_WEAPON = "MARKET_ITEM_KIND_WEAPON"
        private const val MARKET_ITEM_KIND_TOOL = "MARKET_ITEM_KIND_TOOL"
        private const val MARKET_ITEM_KIND_ARMOR = "MARKET_ITEM_KIND_ARMOR"
        private const val MARKET_ITEM_KIND_ACCESSARY = "MARKET_ITEM_KIND_ACCESSARY"
        private const val MARKET_KEYWORDSEARCH_LIMIT = "MARKET_KEYWORDSEARCH_LIMIT"
        private const val MARKET_SEARCH_HISTORY_MAX = "MARKET_SEARCH_HISTORY_MAX"
    }
}
