/*
 * Shows a bag's items in two grids, plus an optional grid of image cells, filtered by kind, by
 * category or by a name. The load methods copy entries whose detail is non-null into bagItems1 and
 * bagItems2. applyFilter then rebuilds both adapters, picks the warning to show and pushes the
 * combined result to the activity-scoped view model. First display waits for three flags:
 * viewReady from onStart, resumed from onResume and dataReady from loadBagItems or
 * setBagItemsOnly; whichever is set last runs tryShowContent. The selection list is shared by
 * reference with every adapter and the caller, and selection-dependent methods recolor and enable
 * the two icons.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CategoryFilterAdapter
import app.adapter.ItemFilterAdapter
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.listeners.ClickDispatcher
import app.listeners.ClickRouter
import app.listeners.ViewClickDispatcher
import app.model.ApiResponse
import app.model3.FilterCategory
import app.model3.LabelKey
import app.model.ItemData.ItemEntry2
import app.activity.SightDataCache
import app.data.ImageItemList
import app.state.ItemListCache
import app.db.tasks.SettingRepository
import app.db.tasks.CacheQueries
import app.message.DatabaseHelper as GameDatabase
import app.query.CategoriesQuery
import app.query.KindsQuery
import app.text.ReadingConverter
import widget.ItemListViewModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ItemPrices
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import net.sqlcipher.database.SQLiteDatabase
import util001.framework.init.BA

class ItemListFragment : Fragment(),
    ItemFilterAdapter.ItemFilterListener,
    CategoryFilterAdapter.CategoryFilterListener {

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun updateGridItem(gridView: ExpandableGridView?, adapter: ItemGridAdapter2?, index: Int) {
            if (index == -1 || gridView == null) return
            val view = gridView.getChildAt(index)
            adapter?.getView(index, view, gridView)
        }

        @JvmStatic
        fun resetViews(fragment: ItemListFragment) {
            val isCrystalBag = "bag" == "crystal"
            if (!isCrystalBag) {
                fragment.bagItems1 = ArrayList()
                fragment.bagItems2 = ArrayList()
                fragment.categoryData = null
                fragment.adapter1?.setItems(fragment.bagItems1)
                fragment.adapter2?.setItems(ArrayList())
            } else {
                fragment.bagItems1 = ArrayList()
                fragment.bagItems2 = ArrayList()
                fragment.categoryData = null
                fragment.gridCrystal?.setNumColumns(0)
                fragment.crystalAdapter?.replaceItems(ArrayList())
            }
            fragment.filterView?.visibility = View.GONE
            fragment.warning?.visibility = View.GONE
            fragment.itemMergeView?.visibility = View.GONE
            fragment.loadingIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * First grid section. It is shown for every bag type and refilled from bagItems1 by
     * applyFilter.
     */
    var gridItems1: ExpandableGridView? = null
    var adapter1: ItemGridAdapter2? = null
    var emptyLayout1: RelativeLayout? = null
    var divider: View? = null

    /**
     * Second grid section. It is made visible only when bagItems2 has entries, and it only gets
     * rows in mode 1 with bagType "chocoboBagFree".
     */
    var gridItems2: ExpandableGridView? = null
    var adapter2: ItemGridAdapter2? = null
    var emptyLayout2: RelativeLayout? = null

    var categoryFilterList: RecyclerView? = null
    var kindFilterList: RecyclerView? = null
    var categoryAdapter: CategoryFilterAdapter? = null
    var kindAdapter: ItemFilterAdapter? = null
    var allItemsIcon: QUANEFENAppIcon? = null
    var crystalIcon: QUANEFENAppIcon? = null
    /**
     * Grid of categoryData cells. It is visible only after showCrystalList and is hidden again by
     * any kind, category or all-items choice.
     */
    var gridCrystal: GridView? = null
    var crystalAdapter: ItemGridAdapter? = null

    /**
     * Built from the cached hiddenGroups plus an item list, or null when there are no groups; null
     * hides the crystal icon and its divider in tryShowContent.
     */
    var categoryData: ImageItemList? = null
    /**
     * One more than the number of values in the first group, e.g. a first group with 3 values
     * gives 4 columns; 0 when there are no groups.
     */
    var columnCount: Int = 0

    var itemMergeView: LinearLayout? = null
    var buttonMerge: LinearLayout? = null

    /**
     * Set once in Factory.create. It drives the merge button's alpha, the paid-chocobo empty
     * message and the second empty layout.
     */
    var isPaid: Boolean = false
    /**
     * Settings read in Factory.create; applyFilter compares its currentWorld with its homeWorld.
     */
    var jobInfo: ApiResponse? = null

    /**
     * Passed to both section adapters. 0 enables the merge view; 1 enables the second section and
     * the world warning in applyFilter.
     */
    var mode: Int = 0
    var gridListener: ItemGridAdapter2.ItemGridListener? = null
    var crystalListener: ItemGridAdapter.ItemListener? = null
    var callback: Listener2? = null

    var loadingIcon: LoadingIcon? = null
    var warning: Warning? = null
    var filterView: NestedScrollView? = null

    /**
     * selectedKind and selectedCategory are kept mutually exclusive, because every method that
     * sets one clears the other. With both null, no kind or category filter applies.
     */
    var selectedKind: LabelKey? = null
    var selectedCategory: FilterCategory? = null

    /**
     * Kind to categories map. tryShowContent assigns the same map object held by SightDataCache,
     * so its key order is the order of the loaded kinds.
     */
    var itemCategories: LinkedHashMap<LabelKey, MutableList<FilterCategory>> = LinkedHashMap()

    /**
     * Combined filtered result last sent to the view model. applyFilter replaces it with a new
     * list each run, and onResume sends it again.
     */
    var itemList: MutableList<ItemEntry2> = ArrayList()

    /**
     * Replaced in Factory.create by the caller's list, then given to all three adapters in
     * onStart, so every grid and updateCheckIcons see one selection.
     */
    var selectedItems: MutableList<ItemEntry2> = ArrayList()

    /**
     * Hold only entries whose detail is non-null, because matchesFilter reads detail without a
     * null check.
     */
    var bagItems1: ArrayList<ItemEntry2> = ArrayList()
    var bagItems2: ArrayList<ItemEntry2> = ArrayList()
    /**
     * Compared with "bag", "chocoboBagFree" and "chocoboBagPaid" to choose layouts and warning
     * messages.
     */
    var bagType: String = ""
    /**
     * Compared with the current character id to choose the retainer message and to gate the world
     * warning.
     */
    var ownerId: String = ""

    /**
     * The property setter gets another JVM name because setNameFilter(String) below would
     * otherwise have the same JVM signature. Assigning the property directly does not refilter.
     */
    @set:JvmName("setNameFilterProperty")
    var nameFilter: String = ""

    /**
     * Scoped to the activity, so other fragments of that activity observe the same filtered list.
     */
    val viewModel: ItemListViewModel by activityViewModels()

    /**
     * A short click only opens the kind's category list; the filter and grids stay unchanged. A
     * label missing from itemCategories passes null to updateList. Scrolling to 0 makes each newly
     * opened list start at its top.
     */
    override fun onItemClick(label: LabelKey) {
        allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))
        crystalIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))

        val categories = itemCategories[label]
        categoryAdapter?.updateList(categories)
        categoryFilterList?.scrollToPosition(0)
        categoryFilterList?.visibility = View.VISIBLE
    }

    /**
     * A long click filters by the whole kind. While any item is selected, the crystal icon takes
     * the disable color. applyFilter also closes the category list.
     */
    override fun onItemLongClick(label: LabelKey) {
        selectedKind = label
        selectedCategory = null

        allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))
        val crystalColor = if (selectedItems.size <= 0) "ItemCategoryIconBaseColor" else "ItemCategoryIconDisableColor"
        crystalIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, crystalColor))

        applyFilter()
        gridItems1?.visibility = View.VISIBLE
        if (bagItems2.isNotEmpty()) {
            gridItems2?.visibility = View.VISIBLE
        }
        gridCrystal?.visibility = View.GONE
    }

    /**
     * Narrows the grids to one category and clears the kind filter. The icon colors are not
     * changed here.
     */
    override fun onCategorySelected(category: FilterCategory) {
        selectedCategory = category
        selectedKind = null
        applyFilter()
        gridItems1?.visibility = View.VISIBLE
        if (bagItems2.isNotEmpty()) {
            gridItems2?.visibility = View.VISIBLE
        }
        gridCrystal?.visibility = View.GONE
    }

    /**
     * Clears the kind and category filters but keeps nameFilter, and marks the all-items icon
     * active. tryShowContent ends with this call, so it also produces the first fill of the grids.
     */
    fun showAllItems() {
        selectedKind = null
        selectedCategory = null
        allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))
        val crystalColor = if (selectedItems.size <= 0) "ItemCategoryIconBaseColor" else "ItemCategoryIconDisableColor"
        crystalIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, crystalColor))
        kindAdapter?.let {
            it.selectedKind = null
            it.notifyDataSetChanged()
        }
        gridItems1?.visibility = View.VISIBLE
        if (bagItems2.isNotEmpty()) gridItems2?.visibility = View.VISIBLE
        gridCrystal?.visibility = View.GONE
        applyFilter()
    }

    /**
     * Switches the grids to the crystal cells. An empty list goes to the view model so that
     * observers no longer see bag entries.
     */
    fun showCrystalList() {
        crystalIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))
        val allColor = if (selectedItems.size <= 0) "ItemCategoryIconBaseColor" else "ItemCategoryIconDisableColor"
        allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, allColor))
        kindAdapter?.let {
            it.selectedKind = null
            it.notifyDataSetChanged()
        }
        // Once the world warning has been shown, only the icon colors change and the grids stay as
        // they are.
        if (warningShown) return

        gridItems1?.visibility = View.GONE
        if (bagItems2.isNotEmpty()) gridItems2?.visibility = View.GONE
        gridCrystal?.visibility = View.VISIBLE
        categoryFilterList?.visibility = View.GONE
        itemList.clear()
        viewModel.updateItems(emptyList())
    }

    /**
     * Resets per-adapter selection state only; the shared selectedItems list is not touched.
     */
    fun clearAdapters() {
        adapter1?.selectedEntries?.clear()
        adapter2?.selectedEntries?.clear()
        crystalAdapter?.let {
            it.selectedIndex = -1
            it.selectedView = null
            it.checkedItems.clear()
        }
    }

    /**
     * Filters both sections, sorts them into the adapters, sets the empty layouts and divider, and
     * picks one warning. The warning checks run in order: world mismatch, then an empty bag, then
     * an empty filter result, otherwise no warning. Example: in mode 1 with "chocoboBagFree" and
     * isPaid, if filtered1 has 2 entries and filtered2 has none, emptyLayout2 and the divider show
     * and emptyLayout1 stays hidden.
     */
    fun applyFilter() {
        val filtered1 = bagItems1.filterTo(ArrayList()) { matchesFilter(it) }
        adapter1?.setItems(ItemPrices.sortItems(filtered1))

        val filtered2 = ArrayList<ItemEntry2>()
        // In any other mode or bag type, filtered2 stays empty, so adapter2 gets no rows even when
        // bagItems2 has entries.
        if (mode == 1 && bagType == "chocoboBagFree") {
            bagItems2.filterTo(filtered2) { matchesFilter(it) }
            // Shown only when the first section has no matches but the second does; when both are
            // empty the warning covers it.
            emptyLayout1?.visibility =
                if (filtered1.isEmpty() && filtered2.isNotEmpty()) View.VISIBLE else View.GONE
            if (!isPaid) {
                emptyLayout2?.visibility = View.GONE
                divider?.visibility = View.GONE
            } else {
                emptyLayout2?.visibility =
                    if (filtered1.isNotEmpty() && filtered2.isEmpty()) View.VISIBLE else View.GONE
                divider?.visibility = View.VISIBLE
            }
        } else {
            divider?.visibility = View.GONE
        }
        adapter2?.setItems(ItemPrices.sortItems(filtered2))

        // Any filter change closes the category list.
        categoryFilterList?.visibility = View.GONE

        val dataCache = SightDataCache.instance
        val worldInfo = jobInfo
        // With jobInfo null both sides are null and compare equal, so the warning needs settings
        // showing two different worlds and a bag owned by the current character.
        if (mode == 1 && worldInfo?.currentWorld != worldInfo?.homeWorld
            && ownerId == SightApplication.instance.currentCharacterId()) {
            val key = if (bagType == "bag") "Market_SellList_Ng_Wkt_PlayerBag" else "Market_SellList_Ng_Wkt_ChocoboBag"
            warning?.applyWarning(dataCache.findTyped(key), null, null)
            warning?.visibility = View.VISIBLE
            // No method of this class sets this back to false, so from now on showCrystalList no
            // longer switches grids.
            warningShown = true
        } else if (bagItems1.isEmpty() && bagItems2.isEmpty()) {
            var messageParams: MutableMap<String, ArrayList<String?>>? = null
            val key = when (bagType) {
                "bag" -> if (ownerId != SightApplication.instance.currentCharacterId()) {
                    "Item_List_Retainer_Blank"
                } else {
                    "Item_List_Blank"
                }
                "chocoboBagFree" -> "Item_List_Chocobo_Blank"
                "chocoboBagPaid" -> if (!isPaid) {
                    messageParams = LinkedHashMap()
                    messageParams[BA.LODESTONE_KEY] = arrayListOf<String?>(getString(R.string.LANG_lodestone))
                    "Item_List_Chocobo2_Free_Blank"
                } else {
                    "Item_List_Chocobo_Blank"
                }
                else -> "Item_List_Blank"
            }
            warning?.applyWarning(dataCache.findTyped(key), messageParams, null)
            warning?.visibility = View.VISIBLE
            divider?.visibility = View.GONE
        } else if (filtered1.isEmpty() && filtered2.isEmpty()) {
            val warningData = dataCache.findTyped(
                if (nameFilter.isNotEmpty()) "Item_Search_Blank" else "Item_List_Category_Blank"
            )
            val messageParams: MutableMap<String, ArrayList<String?>>?
            if (nameFilter.isEmpty()) {
                messageParams = LinkedHashMap()
                val category = selectedCategory
                val icon = if (category != null) category.icon else selectedKind?.icon
                messageParams["Icon"] = arrayListOf(icon)
                val category2 = selectedCategory
                val message = if (category2 != null) category2.name else selectedKind?.name
                messageParams["MessageMain"] = arrayListOf(message)
            } else {
                messageParams = null
            }
            warning?.applyWarning(warningData, messageParams, null)
            warning?.visibility = View.VISIBLE
            divider?.visibility = View.GONE
        } else {
            warning?.visibility = View.GONE
        }

        itemList.clear()
        itemList = filtered1
        itemList.addAll(filtered2)
        if (isResumed) {
            viewModel.updateItems(itemList)
        }
        itemList = ItemPrices.sortItems(itemList).toMutableList()
    }

    /**
     * Kind and category are matched by id. The name filter is a case-insensitive substring match,
     * e.g. "ore" matches "Iron Ore". When the app language is "ja", the entry's reading also
     * counts, compared against the filter after ReadingConverter.
     */
    fun matchesFilter(entry: ItemEntry2): Boolean {
        if (selectedKind != null && entry.detail.category.kind.id != selectedKind!!.id) return false
        if (selectedCategory != null && entry.detail.category.id != selectedCategory!!.id) return false
        return nameFilter.isEmpty() || entry.detail.name.lowercase().contains(nameFilter.lowercase())
                || (SettingUtil.getAppLanguage() == "ja"
                && (entry.detail.reading.lowercase().contains(ReadingConverter.convert(nameFilter.lowercase()))
                || entry.detail.name.lowercase().contains(nameFilter.lowercase())))
    }

    /**
     * Always clears the marked entries; the return inside let skips the redraw when expand is
     * false.
     */
    fun refreshAdapter(expand: Boolean) {
        adapter1?.let {
            it.markedEntries.clear()
            if (!expand) return
            it.notifyDataSetChanged()
        }
    }

    /**
     * While any item is selected, the all-items icon and kind selection are disabled; both come
     * back once the selection is empty.
     */
    fun updateAllItemsIcon() {
        val count = selectedItems.size
        val colorName = if (count <= 0) "ItemCategoryIconBaseColor" else "ItemCategoryIconDisableColor"
        allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, colorName))
        allItemsIcon?.isEnabled = count == 0
        kindAdapter?.let {
            it.selectable = count == 0
            it.notifyDataSetChanged()
        }
    }

    /**
     * Same rule as updateAllItemsIcon, applied to the crystal icon.
     */
    fun updateCrystalIcon() {
        val count = selectedItems.size
        val colorName = if (count <= 0) "ItemCategoryIconBaseColor" else "ItemCategoryIconDisableColor"
        crystalIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, colorName))
        crystalIcon?.let { it.isEnabled = count == 0 }
    }

    /**
     * Always stores the filter, but refilters only once the view, the resume and the data are
     * ready. Before that, tryShowContent applies it through showAllItems.
     */
    fun setNameFilter(filter: String) {
        nameFilter = filter
        if (!viewReady || !resumed || !dataReady) return
        applyFilter()
    }

    /**
     * Re-enables both icons and kind selection whatever the selection size, and colors each icon
     * by what is visible. For example, a visible first grid with no kind or category marks
     * all-items active.
     */
    fun updateIconStates() {
        if (gridItems1 != null) {
            val color = if (gridItems1?.visibility == View.VISIBLE && selectedKind == null && selectedCategory == null) {
                "ItemCategoryIconActiveColor"
            } else {
                "ItemCategoryIconBaseColor"
            }
            allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, color))
            allItemsIcon?.isEnabled = true
        }
        if (kindAdapter != null) {
            kindAdapter!!.selectable = true
            kindAdapter!!.notifyDataSetChanged()
        }
        if (gridCrystal == null) return
        val crystalColor = if (gridCrystal?.visibility == View.VISIBLE) {
            "ItemCategoryIconActiveColor"
        } else {
            "ItemCategoryIconBaseColor"
        }
        crystalIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, crystalColor))
        crystalIcon?.isEnabled = true
    }

    // --- Data setup ---

    fun loadBagItems(list1: List<ItemEntry2>, list2: List<ItemEntry2>) {
        // Fills only the first section. list2 is not stored in bagItems2 but becomes the item list
        // inside categoryData.
        bagItems1.clear()
        for (entry in list1) {
            if (entry.detail != null) bagItems1.add(entry)
        }

        val cache = SightDataCache.instance
        // hiddenGroups is loaded once into the shared cache, and later calls reuse it.
        if (cache.hiddenGroups == null) {
            cache.hiddenGroups = CacheQueries.getNamedLists()
        }
        val categories = cache.hiddenGroups!!
        columnCount = if (categories.isNotEmpty()) categories[0].values.size + 1 else 0

        categoryData = if (categories.isNotEmpty()) ImageItemList(categories, list2) else null

        // Setting dataReady lets tryShowContent run once the view is ready and the fragment has
        // resumed.
        dataReady = true
        tryShowContent()
    }

    /**
     * Refills both sections, refilters, then rebuilds the crystal data from jobList. It does not
     * set dataReady.
     */
    fun setItems(list1: List<ItemEntry2>, list2: ArrayList<ItemEntry2>, jobList: List<ItemEntry2>) {
        bagItems1.clear()
        for (entry in list1) {
            if (entry.detail != null) bagItems1.add(entry)
        }
        // bagItems2 is cleared first, as in setBagItems, so an empty list2 empties the second section.
        bagItems2.clear()
        if (list2.isEmpty()) {
            applyFilter()
            setupAdapters(jobList)
            return
        }
        for (entry in list2) {
            if (entry.detail != null) bagItems2.add(entry)
        }
        applyFilter()
        setupAdapters(jobList)
    }

    /**
     * Rebuilds categoryData from jobList and hands its cells to crystalAdapter. The grid's column
     * count and the crystal icon's visibility are only set in tryShowContent.
     */
    fun setupAdapters(jobList: List<ItemEntry2>) {
        val cache = SightDataCache.instance
        if (cache.hiddenGroups == null) {
            cache.hiddenGroups = CacheQueries.getNamedLists()
        }
        val categories = cache.hiddenGroups!!
        columnCount = if (categories.isNotEmpty()) categories[0].values.size + 1 else 0

        categoryData = if (categories.isNotEmpty()) {
            ImageItemList(categories, jobList)
        } else null

        if (categoryData == null) {
            updateIconStates()
            return
        }

        crystalAdapter?.replaceItems(categoryData!!.cells)
        updateIconStates()
    }

    /**
     * Refills both sections and refilters without touching categoryData.
     */
    fun setBagItems(list1: List<ItemEntry2>, list2: List<ItemEntry2>) {
        bagItems1.clear()
        for (entry in list1) {
            if (entry.detail != null) bagItems1.add(entry)
        }

        bagItems2.clear()
        if (list2.isEmpty()) {
            applyFilter()
            updateIconStates()
            return
        }
        for (entry in list2) {
            if (entry.detail != null) bagItems2.add(entry)
        }
        applyFilter()
        updateIconStates()
    }

    /**
     * Replaces only the first section; bagItems2 keeps its contents. A null categoryData hides the
     * crystal icon when tryShowContent runs.
     */
    fun setBagItemsOnly(list1: List<ItemEntry2>) {
        bagItems1.clear()
        for (entry in list1) {
            if (entry.detail != null) bagItems1.add(entry)
        }
        categoryData = null
        dataReady = true
        tryShowContent()
    }

    /**
     * Sets each visible cell's check mark from its membership in selectedItems. The crystal grid
     * is redrawn through its adapter only when notifyCrystal is true.
     */
    fun refreshCheckIcons(notifyCrystal: Boolean) {
        gridItems1?.let { Factory.updateCheckIcons(it, selectedItems) }
        if (bagItems2.isNotEmpty()) {
            gridItems2?.let { Factory.updateCheckIcons(it, selectedItems) }
        }
        if (!notifyCrystal) return
        crystalAdapter?.notifyDataSetChanged()
    }

    /** Redraws the check marks once the shared selection was cleared. */
    fun clearSelection() = refreshCheckIcons(true)

    /** Clears the merge marks; the grid is redrawn when [enabled]. */
    fun setSelectionEnabled(enabled: Boolean) = refreshAdapter(enabled)

    /**
     * Non-crystal items are looked up in the first adapter, then in the second. A miss in both
     * leaves the grids unchanged through updateGridItem's -1 check.
     */
    fun selectItem(item: ItemEntry2) {
        val isCrystal = item.item.storageType == "crystal"
        if (!isCrystal) {
            val pos1 = adapter1?.indexOfItem(item) ?: -1
            if (pos1 != -1) {
                updateGridItem(gridItems1, adapter1, pos1)
                return
            }
            val second = adapter2 ?: return
            val pos2 = second.indexOfItem(item)
            updateGridItem(gridItems2, adapter2, pos2)
            return
        }

        // Linear search for the first icon cell with the same item id; cells of other types are
        // skipped.
        var index = -1
        val crystal = crystalAdapter
        if (crystal != null) {
            var i = 0
            while (i < crystal.displayCells.size) {
                val cell = crystal.displayCells[i] as? ImageItemList.IconItem
                if (cell != null && cell.data.item.id == item.item.id) {
                    crystal.selectedIndex = i
                    index = i
                    break
                }
                i++
            }
        }
        if (index == -1) return

        // selectedView is the child at that index, or null when the grid has no child there.
        val view = gridCrystal?.getChildAt(index)
        crystalAdapter?.let {
            it.selectedView = view
            it.getView(index, view, gridCrystal)
        }
    }

    // --- UI ---

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        return inflater.inflate(R.layout.fragment_item_list, parent, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag makes the next onStart bind the new view's widgets. resumed and
        // dataReady keep their values.
        viewReady = false
    }

    override fun onStart() {
        super.onStart()
        // View setup runs once per view. Later onStart calls for the same view return here so
        // listeners and adapters are not rebuilt.
        if (viewReady) return
        val root = requireView()

        loadingIcon = root.findViewById(R.id.progress_bar)
        // Stays visible until the first layout of gridItems1 after tryShowContent.
        loadingIcon?.visibility = View.VISIBLE
        warning = root.findViewById(R.id.warning)
        filterView = root.findViewById(R.id.view_filter)
        filterView?.visibility = View.GONE

        kindFilterList = root.findViewById(R.id.recycler_kind_filter)
        kindFilterList?.layoutManager = LinearLayoutManager(context)
        // Both filter lists report clicks back through this fragment's listener methods.
        kindAdapter = ItemFilterAdapter(requireContext(), this)
        kindFilterList?.adapter = kindAdapter

        categoryFilterList = root.findViewById(R.id.recycler_category_filter)
        categoryFilterList?.layoutManager = LinearLayoutManager(context)
        categoryAdapter = CategoryFilterAdapter(context, this)
        categoryFilterList?.adapter = categoryAdapter

        allItemsIcon = root.findViewById(R.id.icon_items_all)
        allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))
        allItemsIcon?.setOnClickListener(ViewClickDispatcher(this, 22))

        crystalIcon = root.findViewById(R.id.icon_items_crystal)
        crystalIcon?.setOnClickListener(ClickDispatcher(this, 23))

        gridItems1 = root.findViewById(R.id.grid_items_1)
        // The adapters read mode, gridListener and selectedItems when they are built, so
        // Factory.create has to set them before onStart.
        adapter1 = ItemGridAdapter2(context, mode, gridListener, selectedItems)
        gridItems1?.adapter = adapter1
        gridItems1?.setExpanded(true)
        emptyLayout1 = root.findViewById(R.id.icon_items_1_empty)
        divider = root.findViewById(R.id.divider)

        gridItems2 = root.findViewById(R.id.grid_items_2)
        adapter2 = ItemGridAdapter2(context, mode, gridListener, selectedItems)
        gridItems2?.adapter = adapter2
        gridItems2?.setExpanded(true)
        emptyLayout2 = root.findViewById(R.id.icon_items_2_empty)

        gridCrystal = root.findViewById(R.id.grid_crystal)
        crystalAdapter = ItemGridAdapter(context, crystalListener, selectedItems)
        gridCrystal?.adapter = crystalAdapter

        // Outside mode 0, the merge views are never looked up and stay null, so later visibility
        // updates on them do nothing.
        if (mode != 0) {
            viewReady = true
            tryShowContent()
            return
        }

        itemMergeView = root.findViewById(R.id.view_item_merge)
        itemMergeView?.visibility = View.GONE
        buttonMerge = root.findViewById(R.id.button_item_merge)
        // The button is dimmed to half alpha without paid membership; its click listener is
        // attached either way.
        buttonMerge?.alpha = if (isPaid) 1.0f else 0.5f
        buttonMerge?.setOnClickListener(ClickRouter(this, 24))

        viewReady = true
        tryShowContent()
    }

    override fun onResume() {
        super.onResume()
        // Later resumes send itemList to the view model again, because applyFilter skips
        // updateItems while the fragment is not resumed.
        if (resumed) {
            viewModel.updateItems(itemList)
            return
        }
        resumed = true
        tryShowContent()
    }

    var viewReady = false
    var resumed = false
    var dataReady = false
    var warningShown = false

    fun tryShowContent() {
        // The three flags can be set in any order; only the call that finds all three set goes on.
        // Nothing marks the content as shown, so each later call, such as another loadBagItems,
        // repeats the setup.
        if (!viewReady || !resumed || !dataReady) return
        val ctx = activity ?: return
        if (ctx.isFinishing) return
        if (isRemoving || isDetached || !isAdded) return

        val dataCache = SightDataCache.instance
        // The kind map is built once per SightDataCache. Kinds and categories come from the
        // ItemListCache store, or otherwise from game.sqlite.
        if (dataCache.itemCategories == null) {
            var kinds = (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }).store.kinds
            if (kinds.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val query = KindsQuery(7)
                val helper = GameDatabase.getInstance(context, "game.sqlite")
                val result = if (helper == null) null else {
                    val db: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                        helper, helper.password, "PRAGMA main.locking_mode = NORMAL"
                    )
                    // The transaction is marked successful only after run returns, and
                    // endTransaction runs in finally even when run throws.
                    try {
                        query.run(db).also { db.setTransactionSuccessful() }
                    } finally {
                        db.endTransaction()
                    }
                }
                // A missing helper or a null result stores an empty list, so the next build
                // queries again.
                kinds = (result as List<LabelKey>?) ?: emptyList()
                val updated = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
                updated.store.kinds = kinds
            }

            var categories = (ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }).store.categories
            if (categories.isEmpty()) {
                val context = SightApplication.instance.applicationContext
                val query = CategoriesQuery(6)
                val helper = GameDatabase.getInstance(context, "game.sqlite")
                val result = if (helper == null) null else {
                    val db: SQLiteDatabase = android.support.v4.media.session.a_2.p(
                        helper, helper.password, "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        query.run(db).also { db.setTransactionSuccessful() }
                    } finally {
                        db.endTransaction()
                    }
                }
                categories = (result as List<FilterCategory>?) ?: emptyList()
                val updated = ItemListCache.instance ?: ItemListCache().also { ItemListCache.instance = it }
                updated.store.categories = categories
            }

            dataCache.itemCategories = LinkedHashMap()
            for (kind in kinds) {
                dataCache.itemCategories!![kind] = ArrayList()
            }
            for (category in categories) {
                dataCache.itemCategories!![category.kind]!!.add(category)
            }
        }
        val categoriesByKind = dataCache.itemCategories!!
        itemCategories = categoriesByKind
        kindAdapter?.setItems(categoriesByKind.keys.toMutableList())

        // Preset text only; applyFilter, reached through showAllItems, replaces it with
        // applyWarning.
        val warnKey = if (bagItems1.isNotEmpty()) "Item_Search_Blank" else "Item_List_Blank"
        val warnStr = dataCache.findTyped(warnKey)
        warning?.setWarning(warnStr)

        val divider2 = view?.findViewById<View>(R.id.divider_crystal)
        // The crystal icon, its divider and the grid's column count depend only on whether
        // categoryData exists.
        if (categoryData != null) {
            crystalIcon?.visibility = View.VISIBLE
            divider2?.visibility = View.VISIBLE
            gridCrystal?.setNumColumns(columnCount)
            crystalAdapter?.replaceItems(categoryData!!.cells)
        } else {
            crystalIcon?.visibility = View.GONE
            divider2?.visibility = View.GONE
        }

        // Hide the loading icon once the first grid has been laid out
        gridItems1?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself, so only the first layout hides the spinner. Each
                // tryShowContent call adds a new listener.
                loadingIcon?.visibility = View.GONE
                gridItems1?.removeOnLayoutChangeListener(this)
            }
        })

        showAllItems()
        filterView?.visibility = View.VISIBLE

        // In mode 0 the merge view is hidden only for an empty "chocoboBagPaid" bag without paid
        // membership.
        if (mode == 0) {
            if (bagType == "chocoboBagPaid" && !isPaid && bagItems1.isEmpty() && bagItems2.isEmpty()) {
                itemMergeView?.visibility = View.GONE
            } else {
                itemMergeView?.visibility = View.VISIBLE
            }
        } else {
            itemMergeView?.visibility = View.GONE
        }
    }

    interface Listener2 {
        fun onDataChanged()
    }

    object Factory {
        /**
         * Sets the fields onStart reads and reads paid status and settings at creation, so later
         * changes to either are not seen by this instance.
         */
        fun create(mode: Int, gridListener: ItemGridAdapter2.ItemGridListener?,
                   crystalListener: ItemGridAdapter.ItemListener?, callback: Listener2?, selectedItems: ArrayList<ItemEntry2>): ItemListFragment {
            val fragment = ItemListFragment()
            fragment.mode = mode
            fragment.gridListener = gridListener
            fragment.crystalListener = crystalListener
            fragment.callback = callback
            fragment.selectedItems = selectedItems
            fragment.isPaid = SightApplication.instance.isPaidMember()
            fragment.jobInfo = SettingRepository.findSettings()
            return fragment
        }

        /**
         * Visits only the attached children. Children that are not CommonItemIcon are left alone,
         * and membership uses ItemEntry2 equality through contains. An exception for one child is
         * swallowed so the loop continues.
         */
        fun updateCheckIcons(gridView: GridView, list: List<ItemEntry2?>) {
            for (i in 0 until gridView.childCount) {
                try {
                    val view = gridView.getChildAt(i)
                    val icon = view as? CommonItemIcon
                    val entry = icon?.tag as? ItemEntry2
                    icon?.findViewById<ImageView?>(R.id.img_check)?.visibility =
                        if (list.contains(entry)) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                }
            }
        }
    }
}
