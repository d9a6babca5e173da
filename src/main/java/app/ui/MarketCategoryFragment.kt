/*
 * Shows the market purchase screen's category selection: a class spinner and a level spinner built
 * from presenter data, category grid and list panels, and an item list that filterItems narrows by
 * class, equip level and acquired state. The presenter and listeners are assigned from outside
 * before use. onCreate builds the two category adapters from the listeners. The first onStart that
 * has a presenter binds the views through CategoryViews, calls the presenter's init, fills both
 * spinners and restores the saved grid or list mode. filterItems rebuilds the item list from items
 * and shows a warning when nothing is left, while motion slides between the category panel and the
 * item list.
 */
package app.ui

import app.activity.SightDataCache
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import address.book.ViewAnimations
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model3.ClassJobInfo
import app.model3.ProfileInfo
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors
import graphics.DrawableTintUtil
import java.util.Locale
import app.listeners.ClickDispatcher
import app.model.CatalogListing
import util001.framework.init.ThemeKeys
import widget.WorldHeaderUi

class MarketCategoryFragment : Fragment() {

    /**
     * The starting animationState, the value under which motion treats the category panel as the
     * one on screen.
     */
    companion object {
        const val ANIM_NONE = 0
    }

    /**
     * The fragment calls init once during the first full onStart, before the spinners are filled.
     * It uses getCategories, getMinLevel and getMaxLevel to fill the spinners, getCategoryIdsFor
     * while filtering, and setDetailShown(false) after the item list lays out again.
     */
    interface MarketPresenter {
        fun init()
        fun selectClass(type: Int)
        fun setDetailShown(visible: Boolean)
        fun refreshItems()
        fun getCategoryIdsFor(type: Int): List<Int>
        fun isSearchEnabled(): Boolean
        fun getSelectedClass(): Int
        fun getSelectedLevel(): Int
        fun getMinLevel(): Int
        fun getMaxLevel(): Int
        fun getCategories(): List<ClassJobInfo>
        fun getMinClassLevel(): Int
        fun getMaxClassLevel(): Int
        fun getCharacterSkill(): CharacterSkill
    }

    /**
     * Groups class entries in populateCategories by main class id and class type key. Two keys are
     * equal only when both numbers match. The hash parses the two numbers joined as text, so (12,
     * 3) gives "123", and 123 + 31 is 154. The key (1, 23) gets the same hash but is still
     * unequal.
     */
    class ItemKey(val catalogId: Int, val levelKey: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // An exact class match is required, so an instance of any subclass never equals an
            // ItemKey.
            if (other == null || ItemKey::class.java != other.javaClass) return false
            val key = other as? ItemKey
            if (key == null || catalogId != key.catalogId) return false
            return levelKey == key.levelKey
        }

        // Hash of both values written one after the other as a decimal number
        override fun hashCode(): Int = Integer.valueOf("" + catalogId + levelKey) + 31
    }

    /**
     * One row of the class spinner: a base class, a job, or both when they share an ItemKey. The
     * spinner's ArrayAdapter shows each row through toString.
     */
    inner class CategoryEntry {
        var baseClass: ClassJobInfo? = null
        var jobClass: ClassJobInfo? = null
        val mainCategory: ClassJobInfo? get() = baseClass
        val subCategory: ClassJobInfo? get() = jobClass
        /**
         * Set by populateCategories when the base class was looked up from the whole list after
         * grouping instead of grouped with the job.
         */
        var baseInferred: Boolean = false
        /** The "all" filter entry: its base class has id 0. */
        val isAll: Boolean get() = baseClass?.id == 0

        /**
         * Label cases: a base with id 0 gives the "all" string, and a base with no job gives the
         * base name. A job grouped with its base gives "Job (Base)", while a job whose base was
         * inferred gives only the job name.
         */
        override fun toString(): String {
            if (baseClass?.id == 0) return getString(R.string.p002_filter_all)
            // With no job, baseClass must be set, or the !! throws.
            val job = jobClass ?: return baseClass!!.name.orEmpty()
            return if (!baseInferred) {
                "${job.name} (${baseClass!!.name})"
            } else {
                job.name.orEmpty()
            }
        }
    }

    /**
     * Wraps one level for the level spinner so that its label is the plain number.
     */
    inner class LevelItem(val level: Int) {
        override fun toString(): String = level.toString()
    }

    /**
     * Bound in the first full onStart and null until then. populateLevels unwraps it with !!, and
     * the other view-touching methods skip their work while it is null.
     */
    var views: CategoryViews? = null
    var presenter: MarketPresenter? = null
    /**
     * categoryFilter and searchListener must be assigned before onCreate, which unwraps them with
     * !!. categoryListener and itemListener must be set before the first full onStart, or their
     * recyclers get no adapter.
     */
    var categoryListener: MarketSearchAdapter.ItemSelectListener? = null
    var itemListener: MarketPurchaseAdapter.PurchaseListener? = null
    var searchListener: MarketCategoryAdapter2.OnCategoryClickListener? = null
    var searchPending: Boolean = false
    var warningView: Warning? = null
    /** The layout mode that the mode switch flips: true while the grid shows (saved as is_category_grid). */
    var listMode: Boolean = false
    var gridAdapter: MarketCategoryAdapter? = null
    var listAdapter: MarketCategoryAdapter2? = null
    /**
     * 0 while the category panel is on screen, 1 after motion has slid the item list in.
     */
    var animationState: Int = ANIM_NONE
    var selectedCategory: CategoryEntry? = null
    var loadingIcon: LoadingIcon? = null
    var selectedDetail: LevelItem? = null
    /** The level spinner's first selection (made as it fills) has been seen; later ones refilter. */
    var levelLoaded: Boolean = false
    val viewModel: WorldHeaderUi by activityViewModels()
    var categoryFilter: MarketCategoryAdapter.CategorySelectListener? = null
    /**
     * Cleared at the end of the first onStart that gets past the presenter check, so later onStart
     * calls keep the views and adapters already set up.
     */
    var started: Boolean = true
    /**
     * The last value passed to filterItems. Only while it is true are the level and class limits
     * applied and the filter button tinted with the "on" colour.
     */
    var filterActive: Boolean = false
    /**
     * When true, filterItems drops listings whose catalogId the view model reports as acquired,
     * before any other check.
     */
    var hideAcquired: Boolean = false
    var categories: List<CategoryEntry> = emptyList()
    /**
     * The full listing set that filterItems reads. Filtering copies it and leaves it unchanged.
     */
    var items: MutableList<CatalogListing.ListingRefArg> = mutableListOf()
    var filterDialog: ProfileInfo? = null

    /**
     * gridAdapter is built only while a context is attached, whereas listAdapter uses
     * requireContext and throws without one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentContext = context
        gridAdapter = if (currentContext != null) {
            MarketCategoryAdapter(currentContext, categoryFilter!!)
        } else {
            null
        }

        listAdapter = MarketCategoryAdapter2(requireContext(), searchListener!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_market_purchase_category_select, container, false)

    /**
     * Views are bound before presenter.init and before the spinners are filled, since
     * populateLevels unwraps views with !!. Returning while presenter is null leaves started true,
     * so the whole setup runs again on the next onStart.
     */
    override fun onStart() {
        super.onStart()

        if (!started) return
        if (presenter == null) return
        loadingIcon = view?.findViewById(R.id.progress_bar)
        warningView = view?.findViewById(R.id.warning_items)
        views = view?.let { CategoryViews(it) }
        presenter!!.init()

        views?.recyclerCategoryGrid?.layoutManager = LinearLayoutManager(context)
        views?.recyclerCategoryGrid?.adapter = gridAdapter
        views?.recyclerCategoryList?.layoutManager = LinearLayoutManager(context)
        views?.recyclerCategoryList?.adapter = listAdapter
        views?.recyclerSearchItems?.layoutManager = LinearLayoutManager(context)
        // A detached context or a null listener leaves itemAdapter null, and the recycler is then
        // given no adapter.
        if (context != null && categoryListener != null) {
            views?.itemAdapter = MarketSearchAdapter(requireContext(), categoryListener!!)
        }
        views?.recyclerSearchItems?.adapter = views?.itemAdapter
        views?.txtSearchItemsHeader?.text = getString(R.string.item_buy_keyward_search_header)
        views?.recyclerItems?.layoutManager = LinearLayoutManager(context)
        if (context != null && itemListener != null) {
            views?.categoryAdapter = MarketPurchaseAdapter(requireContext(), itemListener!!)
        }
        views?.recyclerItems?.adapter = views?.categoryAdapter
        // A zero move duration makes moved rows jump straight into place. The !! throws if the
        // item animator was removed.
        views?.recyclerItems?.itemAnimator!!.moveDuration = 0L

        views?.btnSort?.setOnClickListener(CategoryModeClickListener(this, 0))

        // Filter button starts in its "off" colour
        val tintContext = context
        val filterButton = views?.btnFilter
        val colorId = ResourceUtil.ResourceHelper.getAttrId(context, "CommonFilterButtonBgBaseOFFColor")
        val background = filterButton?.background
        if (background != null) {
            // mutate keeps the tint from reaching other views that share this drawable's state.
            // For a layered background only the item_tint layer is tinted; otherwise the whole
            // drawable is.
            var drawable = background.mutate()
            if (background is LayerDrawable) {
                val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    drawable = tintLayer
                }
            }
            if (tintContext != null) {
                DrawableTintUtil.Impl.setTint(drawable, ContextColors.getColor(tintContext, colorId))
            }
            filterButton?.invalidate()
        }

        populateCategories()
        populateLevels()

        views?.btnFilter?.setOnClickListener(AlarmClickListener(this, 0))
        views?.btnAcquiredFilter?.setOnClickListener(ClickDispatcher(this, 26))
        views?.txtMinLevel?.text = presenter?.getMinLevel().toString()
        views?.layoutSelectType?.setOnClickListener(CategoryModeClickListener(this, 1))
        // The value is stored inverted because the simulated click on layoutSelectType flips
        // listMode. After the click it equals the saved is_category_grid value, and the matching
        // layout is applied.
        listMode = !SettingUtil.getBoolean("is_category_grid", false)
        views?.layoutSelectType?.callOnClick()
        started = false
    }

    fun hideWarning() {
        warningView?.visibility = View.GONE
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Recolours the filter button for the new state, then rebuilds the shown list from items.
     * Example with the filter on, level 50 and a class entry: a listing at equip level 51 is
     * skipped. One at level 50 stays only if its classJobCategory is among the ids for the entry's
     * job, or its base when there is no job. The "all" entry skips the class check, and with the
     * filter off every candidate that passes the acquired check is shown.
     */
    fun filterItems(active: Boolean) {
        filterActive = active
        val tintContext = context
        val filterButton = views?.btnFilter
        val colorId = ResourceUtil.ResourceHelper.getAttrId(
            context,
            if (filterActive) ThemeKeys.FILTER_BUTTON_ON_COLOR else "CommonFilterButtonBgBaseOFFColor"
        )
        val background = filterButton?.background
        if (background != null) {
            var drawable = background.mutate()
            if (background is LayerDrawable) {
                val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (tintLayer != null) {
                    drawable = tintLayer
                }
            }
            if (tintContext != null) {
                DrawableTintUtil.Impl.setTint(drawable, ContextColors.getColor(tintContext, colorId))
            }
            filterButton?.invalidate()
        }

        // If either spinner has no selection, the loop below is skipped, the list is emptied and
        // the blank-search warning appears.
        val selectedClass = views?.spinnerClass?.selectedItem as? CategoryEntry
        val selectedLevel = views?.spinnerLevel?.selectedItem as? LevelItem
        val filtered = ArrayList<CatalogListing.ListingRefArg>()
        val candidates = if (hideAcquired) {
            items.filter { !viewModel.isAcquired(it.catalogId) }.toMutableList()
        } else {
            items.toMutableList()
        }

        if (selectedClass != null && selectedLevel != null) {
            // The job's id is preferred over the base's. Both !! throw if the entry has no class
            // or the chosen class has no id.
            val classIds = presenter!!.getCategoryIdsFor((selectedClass.jobClass ?: selectedClass.baseClass)!!.id!!)
            // An empty keyword lets every name through
            val keyword = ""
            for (listing in candidates) {
                if (filterActive) {
                    if (listing.item.equipLevel > selectedLevel.level) continue
                    if (selectedClass.baseClass?.id != 0 && !classIds.contains(listing.item.classJobCategory)) continue
                }
                if (keyword.isEmpty() ||
                    listing.item.name.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))
                ) {
                    filtered.add(listing)
                }
            }
        }

        // The scroll is stopped before the swap, and submitting null first hands the adapter the
        // new list after an empty one rather than directly after the old one.
        views?.recyclerItems?.stopScroll()
        views?.categoryAdapter?.submitList(null)
        views?.categoryAdapter?.submitList(filtered.toList())
        // Fires on the next layout of the item list, calls setDetailShown(false) once and then
        // removes itself, so each filterItems call adds one single-use listener.
        views?.recyclerItems?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                presenter?.setDetailShown(false)
                views?.recyclerItems?.removeOnLayoutChangeListener(this)
            }
        })

        if (filtered.isEmpty()) {
            showWarning("Market_Search_Blank", emptyMap(), null)
        } else {
            hideWarning()
        }
    }

    /**
     * Does nothing without a bound warning view. The loading icon is hidden before the lookup, so
     * a key missing from SightDataCache still hides the icon but shows no warning.
     */
    fun showWarning(warningKey: String, data: Map<String, List<String>>, listener: View.OnClickListener?) {
        if (warningView == null) return
        loadingIcon?.visibility = View.GONE
        val warningData = SightDataCache.findTyped(warningKey) ?: return
        warningView?.applyWarning(warningData, data, listener)
        warningView?.visibility = View.VISIBLE
    }

    // Slides between the category panel and the item list
    fun motion() {
        // Without bound views the state stays unchanged. The first call moves 0 to 1, sliding the
        // item list in from the right and the category panel out to the left, and the next call
        // reverses both.
        if (views == null) return
        animationState = if (animationState != 0) 0 else 1
        if (animationState != 0) {
            ViewAnimations.animateIn(context, views?.viewItems, R.anim.slide_from_right, null)
            ViewAnimations.animateOut(context, views?.recyclerCategory, R.anim.slide_to_left, null)
            return
        }
        ViewAnimations.animateIn(context, views?.recyclerCategory, R.anim.slide_from_left, null)
        ViewAnimations.animateOut(context, views?.viewItems, R.anim.slide_to_right, null)
    }

    /**
     * Fills the level spinner with every level from min to max inclusive and selects the last one,
     * the highest. For example, min 1 and max 90 give 90 rows with index 89 selected. With no
     * presenter, or min above max, the list is empty and the selection index is -1.
     */
    private fun populateLevels() {
        val items = arrayListOf<LevelItem>()

        val currentPresenter = presenter
        if (currentPresenter != null) {
            val min = currentPresenter.getMinLevel()
            val max = presenter!!.getMaxLevel()
            for (i in min..max) {
                items.add(LevelItem(i))
            }
        }

        // views!! requires onStart to have bound the views first.
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, items)
        views!!.spinnerLevel.adapter = adapter
        views!!.spinnerLevel.setSelection(items.size - 1)
        views!!.spinnerLevel.onItemSelectedListener = SpinnerValueListener(items, this)
    }

    /**
     * Builds one spinner entry per ItemKey, in the order keys first appear, since LinkedHashMap
     * keeps insertion order. A class whose id equals its mainClass fills baseClass and any other
     * fills jobClass, so a later class with the same key and role overwrites the earlier one.
     * Example: base id 1 and job id 19, both with mainClass 1 and the same type key, merge into
     * one entry labelled "Job (Base)".
     */
    private fun populateCategories() {
        val classJobs = presenter?.getCategories()
        val map = LinkedHashMap<ItemKey, CategoryEntry>()

        // Group classes and jobs by main class and type
        if (classJobs != null) {
            for (job in classJobs) {
                val key = ItemKey(job.mainClass, job.classType.key)
                if (map[key] == null) {
                    map[key] = CategoryEntry()
                }

                val current = map[key] ?: continue

                if (job.id == job.mainClass) {
                    current.baseClass = job
                } else {
                    current.jobClass = job
                }
            }
        }

        // A job without its base class gets the base class looked up from the full list
        for ((_, category) in map) {
            // This happens when a job's type key differs from its base's, so the job's entry has
            // no base. The lookup by mainClass may find nothing, leaving baseClass null while
            // baseInferred is still set to true.
            if (category.baseClass == null && category.jobClass != null) {
                category.baseClass = classJobs?.firstOrNull { it.id == category.jobClass?.mainClass }
                category.baseInferred = true
            }
        }

        // The field and the spinner adapter hold the same entries in the same order, so a spinner
        // position maps onto categories.
        this.categories = map.values.toList()

        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, this.categories)
        views?.spinnerClass?.adapter = adapter
        views?.spinnerClass?.onItemSelectedListener = SpinnerSelectionListener(this)
    }

    /**
     * Looks up each view of the inflated layout once. The non-null properties need their ids
     * present, and the two casts fail on a missing view, so a layout without them fails
     * construction.
     */
    inner class CategoryViews(view: View) {

        val layoutSelectType: LinearLayout
        val viewGrid: RoundedCornersLinearLayout
        val viewList: RoundedCornersLinearLayout
        val iconGrid: QUANEFENAppIcon
        val iconList: QUANEFENAppIcon
        val recyclerCategory: LinearLayout
        val recyclerCategoryGrid: RecyclerView
        val recyclerCategoryList: RecyclerView
        val recyclerSearchItems: RecyclerView
        val txtSearchItemsHeader: TextView
        val warningSearchItems: Warning
        val warningItems: Warning
        val viewItems: RelativeLayout
        val recyclerItems: RecyclerView
        val btnSort: RelativeLayout
        val iconAscending: QUANEFENAppIcon
        val iconDescending: QUANEFENAppIcon
        val btnAcquiredFilter: QUANEFENAppIcon
        val viewFilter: LinearLayout
        val btnFilter: QUANEFENAppIcon
        val selectorClass: RelativeLayout
        val spinnerClass: Spinner
        val spinnerLevel: Spinner
        val txtMinLevel: TextView
        val iconBoard: QUANEFENAppIcon
        val iconWorldStatus: QUANEFENAppIcon
        val txtWorldName: TextView
        val searchOverlay: View?
        val searchItemOverlay: View?
        val iconClass: QUANEFENAppIcon
        val txtMaxLevel: TextView
        val txtClass: TextView
        val txtAll: TextView

        /**
         * Filled in onStart only when the matching listener is set.
         */
        var itemAdapter: MarketSearchAdapter? = null
        var categoryAdapter: MarketPurchaseAdapter? = null

        // The sort icons and the layout mode views under the names the mode switch uses.
        val sortAscIcon: QUANEFENAppIcon get() = iconAscending
        val sortDescIcon: QUANEFENAppIcon get() = iconDescending
        val gridModeLabel: QUANEFENAppIcon get() = iconGrid
        val gridModeButton: RoundedCornersLinearLayout get() = viewGrid
        val listModeLabel: QUANEFENAppIcon get() = iconList
        val listModeButton: RoundedCornersLinearLayout get() = viewList
        val gridContent: RecyclerView get() = recyclerCategoryGrid
        val listContent: RecyclerView get() = recyclerCategoryList
        // The class selector's icon, name and "all" label.
        val iconText: QUANEFENAppIcon get() = iconClass
        val nameText: TextView get() = txtClass
        val allIndicator: TextView get() = txtAll

        init {
            layoutSelectType = view.findViewById(R.id.layout_select_type)
            viewGrid = view.findViewById(R.id.view_grid)
            viewList = view.findViewById(R.id.view_list)
            iconGrid = view.findViewById(R.id.icon_grid)
            iconList = view.findViewById(R.id.icon_list)
            recyclerCategory = view.findViewById(R.id.recycler_category)
            recyclerCategoryGrid = view.findViewById(R.id.recycler_category_grid)
            recyclerCategoryList = view.findViewById(R.id.recycler_category_list)
            val viewSearchItems: RelativeLayout = view.findViewById(R.id.view_search_items)
            recyclerSearchItems = view.findViewById(R.id.recycler_search_items)
            txtSearchItemsHeader = view.findViewById(R.id.txt_search_items_header)
            val txtSearchCount: TextView = view.findViewById(R.id.txt_search_count)
            warningSearchItems = view.findViewById(R.id.warning_search_items)
            warningItems = view.findViewById(R.id.warning_items)
            viewItems = view.findViewById(R.id.view_items)
            recyclerItems = view.findViewById(R.id.recycler_items)
            btnSort = view.findViewById(R.id.btn_sort)
            iconAscending = view.findViewById(R.id.icon_ascending)
            iconDescending = view.findViewById(R.id.icon_descending)
            btnAcquiredFilter = view.findViewById(R.id.btn_acquired_filter)
            viewFilter = view.findViewById(R.id.view_filter)
            btnFilter = view.findViewById(R.id.btn_filter)
            selectorClass = view.findViewById(R.id.selector_class)
            spinnerClass = view.findViewById(R.id.spinner_class)
            val selectorLevel: RelativeLayout = view.findViewById(R.id.selector_level)
            spinnerLevel = view.findViewById(R.id.spinner_level)
            // Looked up inside the level selector rather than in the whole layout.
            txtMinLevel = selectorLevel.findViewById(R.id.txt_min_level)
            iconBoard = view.findViewById<View>(R.id.icon_board) as QUANEFENAppIcon
            iconWorldStatus = view.findViewById<View>(R.id.icon_world_status) as QUANEFENAppIcon
            txtWorldName = view.findViewById(R.id.txt_world_name)
            searchOverlay = view.findViewById(R.id.search_overlay)
            searchItemOverlay = view.findViewById(R.id.search_item_overlay)
            iconClass = view.findViewById(R.id.icon_class)
            txtMaxLevel = view.findViewById(R.id.txt_max_level)
            txtClass = view.findViewById(R.id.txt_class)
            txtAll = view.findViewById(R.id.txt_all)
        }
    }
}
