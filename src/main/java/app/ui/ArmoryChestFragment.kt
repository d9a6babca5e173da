/*
 * Shows the armory chest's equipment as a list grouped by equip slot, with a side list of slot
 * blocks to filter by and a text search. Items arrive through setItems, onStart binds the views
 * and onResume marks the fragment resumed; each of these calls updateContentVisibility, which does
 * its work only once all three have happened. It then loads the slot categories, fills the filter
 * list and calls applyFilter. applyFilter narrows allItems by searchText and selectedSlot, gives
 * the grouped result to the list adapter, and copies the shown items into filteredItems for the
 * activity-scoped ItemListViewModel.
 */
package app.ui

import android.os.Bundle
import android.support.v4.media.session.a_2
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.adapter.ArmoryChestFilterAdapter
import app.adapter.EquipSlotCategoryAdapter
import app.adapter.ItemGridAdapter2.ItemGridListener
import app.dispatch2.TabStyleConfig
import app.listeners.ViewClickDispatcher
import app.message.DatabaseHelper
import app.model.ItemData.ItemEntry2
import app.model3.ItemKey
import app.state.ItemListCache
import app.text.ReadingConverter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import net.sqlcipher.database.SQLiteDatabase
import widget.ItemListViewModel

class ArmoryChestFragment : Fragment(), ArmoryChestFilterAdapter.FilterListener {
    /**
     * Set only by setItems; updateContentVisibility does nothing until it is true.
     */
    var dataLoaded = false
    /**
     * Becomes true on the first onResume and stays true, so later resumes take the short path in
     * onResume.
     */
    var resumed = false
    /**
     * Scoped to the host activity through activityViewModels, so the items pushed here are visible
     * outside this fragment.
     */
    private val viewModel: ItemListViewModel by activityViewModels()
    private var loadingProgressBar: LoadingIcon? = null
    private var warning: Warning? = null
    private var recyclerItemList: RecyclerView? = null
    private var adapter: EquipSlotCategoryAdapter? = null
    /** The equipment list's adapter; null until the view is created. */
    val listAdapter: EquipSlotCategoryAdapter? get() = adapter
    var categoryAllIcon: QUANEFENAppIcon? = null
    private var viewFilter: NestedScrollView? = null
    private var recyclerFilter: RecyclerView? = null
    var filterAdapter: ArmoryChestFilterAdapter? = null
    /**
     * Only read when onStart builds the list adapter, so it must be set before the view's first
     * onStart.
     */
    var categoryFilter: Int = 0
    /**
     * Like categoryFilter, only passed to the adapter built in onStart.
     */
    var itemGridListener: ItemGridListener? = null
    /**
     * Holds a block id that is matched against ItemKey.block; DEFAULT_VALUE turns the block filter
     * off, so every category is kept.
     */
    var selectedSlot: Int = DEFAULT_VALUE
    /**
     * Reset in onDestroyView so that a recreated view is bound again on its next onStart.
     */
    var viewCreated = false
    /**
     * Passed both to the list adapter and to updateCheckIcons in refreshExpandableGrids.
     */
    var initialItems: MutableList<ItemEntry2> = arrayListOf()
    /**
     * The full source list, written only by setItems; applyFilter never changes it.
     */
    private val allItems: MutableList<ItemEntry2> = arrayListOf()
    /**
     * The items currently shown, flattened in category order.
     */
    private var filteredItems: MutableList<ItemEntry2> = arrayListOf()
    /**
     * An empty string turns search off; changing it has no effect until applyFilter runs again.
     */
    var searchText: String = ""

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_armory_chest, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again after every stop; this guard keeps the same view's views and adapters
        // from being rebuilt, which would lose the current adapter state.
        if (viewCreated) {
            return
        }
        val view = requireView()
        loadingProgressBar = view.findViewById(R.id.progress_bar)
        // The spinner stays visible until updateContentVisibility has filled both lists.
        loadingProgressBar?.visibility = View.VISIBLE

        warning = view.findViewById(R.id.warning)
        recyclerItemList = view.findViewById(R.id.recycler_item_list)
        recyclerItemList?.layoutManager = LinearLayoutManager(context)
        adapter = EquipSlotCategoryAdapter(context, categoryFilter, itemGridListener, initialItems)
        recyclerItemList?.adapter = adapter

        viewFilter = view.findViewById(R.id.view_filter)
        // The filter panel stays hidden until the categories have been loaded.
        viewFilter?.visibility = View.GONE
        recyclerFilter = view.findViewById(R.id.recycler_filter)
        recyclerFilter?.layoutManager = LinearLayoutManager(context)
        filterAdapter = ArmoryChestFilterAdapter(context, this)
        recyclerFilter?.adapter = filterAdapter
        categoryAllIcon = view.findViewById(R.id.icon_categories_all)
        // The "all" icon starts in the active color; onFilterSelected switches it to the base
        // color.
        categoryAllIcon?.setTextColor(ResourceUtil.getColor(context, "ItemCategoryIconActiveColor"))

        categoryAllIcon?.setOnClickListener(ViewClickDispatcher(this, 15))
        viewCreated = true
        // If setItems and the first onResume have already happened, this call fills the lists at
        // once.
        updateContentVisibility()
    }

    override fun onResume() {
        super.onResume()
        // On later resumes nothing is rebuilt; the last filteredItems is sent to the shared view
        // model again. The first resume does the full population instead.
        if (resumed) {
            viewModel.updateItems(filteredItems)
            return
        }
        resumed = true
        updateContentVisibility()
    }

    override fun onFilterSelected(category: Int) {
        // The value is a block id from the filter list, so only categories of that block stay
        // visible.
        selectedSlot = category

        categoryAllIcon?.setTextColor(ResourceUtil.getColor(context, "ItemCategoryIconBaseColor"))
        applyFilter()
    }

    /**
     * Stays empty until updateContentVisibility fills it, and applyFilter builds no groups from an
     * empty list.
     */
    var equipSlotCategories: List<ItemKey> = arrayListOf()

    // 1) create and update filtered items list that show in view.
    fun applyFilter() {

        // 1-1) narrow source list down with text search feature if text field filled
        val searchMode = searchText.isNotEmpty()
        // Matches a case-insensitive substring of the name; for example "iron" matches "Iron
        // Helm". Under the ja app language, an entry whose name fails is also tested on its
        // reading against the query converted by ReadingConverter.
        val searchSourceList = arrayListOf<ItemEntry2>().also { result ->
            if (!searchMode) {
                // if search mode was off, then no filtering.
                result.addAll(allItems)
            } else {
                // if search mode was on, try to search all items.
                val query = searchText.lowercase()
                for (itemEntry in allItems) {
                    val item = itemEntry.item
                    // check the item name against the search text
                    val nameKor = item.name.lowercase()
                    if (nameKor.contains(query)) {
                        result.add(itemEntry)
                        continue
                    }
                    if (SettingUtil.getAppLanguage() == "ja") {
                        val nameJa = item.reading.lowercase()
                        if (nameJa.contains(ReadingConverter.toReading(query))) {
                            result.add(itemEntry)
                            continue
                        }
                    }
                }
            }
        }
        // In searchSourceList we can determine which category is empty

        // 2) filter categories
        var slotCategories = equipSlotCategories

        // Collects the slot ids whose block equals selectedSlot, for example {10} from keys (block
        // 3, slot 10) and (block 4, slot 11) when selectedSlot is 3. It is only read when a block
        // is selected.
        val visibleCategories = mutableSetOf<Int>().apply {
            for (it in slotCategories) {
                if (selectedSlot != DEFAULT_VALUE && it.block != selectedSlot) {
                    continue
                }
                add(it.slot)
            }
        }

        // items grouped by slot, one entry per named category
        val itemKeys = mutableMapOf<Int, MutableList<ItemEntry2>>().apply {
            // mutableMapOf keeps insertion order, so the groups follow the order of
            // equipSlotCategories. Keys with a null slot, or a null or empty name, are skipped,
            // and a repeated slot keeps its first list.
            for (category in slotCategories) {
                if (this[category.slot] != null) {
                    continue
                }
                val slot = category.slot ?: continue
                if ((category.name ?: continue).isEmpty()) {
                    continue
                }
                this[slot] = arrayListOf()
            }
        }

        for (item in searchSourceList) {
            // Items whose slot has no named category are dropped here without notice.
            itemKeys[item.item.sightKeyInfo.slot]?.add(item)
        }

        val slotCategoryList = itemKeys.entries.map {
            EquipSlotCategoryAdapter.SlotCategory(it.key, it.value)
        }.toMutableList()

        // Only while searching are empty groups hidden; without a search, empty categories stay in
        // the list.
        if (searchMode) {
            slotCategoryList.removeAll { it.items.isEmpty() }
        }
        slotCategoryList.removeAll { (selectedSlot != DEFAULT_VALUE) && !visibleCategories.contains(it.key) }

        adapter?.setItems(slotCategoryList)
        // The warning appears only for a search with no hits; a block filter that leaves nothing
        // just shows an empty list.
        if (searchMode && slotCategoryList.isEmpty()) {
            recyclerItemList?.visibility = View.GONE
            val warningMessageKey = "Item_Search_Blank"
            val warningData = SightDataCache.findTyped(warningMessageKey)
            warning?.setWarning(warningData)
            warning?.visibility = View.VISIBLE
        } else {
            recyclerItemList?.visibility = View.VISIBLE
            warning?.visibility = View.GONE
        }

        // 6) insert filtered items to filteredItems list.
        filteredItems.clear()
        // Builds a new list from the groups in their shown order.
        filteredItems = run {
            val tmpFiltered = arrayListOf<ItemEntry2>()
            for (category in slotCategoryList) {
                gb.MutableCollections.addAll(category.items, tmpFiltered)
            }
            gb.IterableHelpers.toMutableList(tmpFiltered)
        }
        // When not resumed, the update is sent later by onResume.
        if (isResumed()) {
            viewModel.updateItems(filteredItems)
        }
    }

    /**
     * Touches only the rows currently attached as children. A row counts when it is a
     * RelativeLayout holding an expandable_items GridView, and that grid's check icons are redrawn
     * against initialItems.
     */
    fun refreshExpandableGrids() {
        recyclerItemList?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child is RelativeLayout) {
                    val expandableItems = child.findViewById<GridView>(R.id.expandable_items) ?: continue
                    ItemListFragment.Factory.updateCheckIcons(expandableItems, initialItems)
                }
            }
        }
    }

    /**
     * Entries with a null item are dropped, and the entries are copied into allItems, so the
     * caller's list is not kept.
     */
    fun setItems(items: ArrayList<ItemEntry2>) {
        allItems.clear()
        allItems.addAll(
            items.filter {
                it.item != null
            }
        )
        dataLoaded = true
        updateContentVisibility()
    }

    fun updateContentVisibility() {
        // Populating needs a bound view, a past resume, loaded data and an attached activity that
        // is not finishing.
        if (!viewCreated || !resumed || !dataLoaded || activity == null || requireActivity().isFinishing ||
            isRemoving || isDetached || !isAdded) {
            return
        }

        // Uses the cached categories when present; loadGroupIdSets fills that cache.
        equipSlotCategories = SightDataCache.groupIdSets ?: loadGroupIdSets()
        adapter?.equipSlotCategories = equipSlotCategories

        // group named categories by block for the filter list
        val slotsPresent = SparseArray<MutableList<ItemKey>>()
        // Groups the named categories by block. SparseArray keeps its keys sorted, so blocks 2, 1
        // and 2 produce entries for block 1, then block 2 holding two keys.
        for (groupData in equipSlotCategories) {
            if (groupData.name.isNullOrEmpty()) {
                continue
            }
            val key = groupData.block
            val contained = slotsPresent.get(key)
            if (!contained.isNullOrEmpty()) {
                contained.add(groupData)
            } else {
                slotsPresent.put(key, mutableListOf(groupData))
            }
        }

        val result = arrayListOf<ArmoryChestFilterAdapter.FilterCategory>()
        for (index in 0..<slotsPresent.size()) {
            val categoryId = slotsPresent.keyAt(index)
            val categoryData = slotsPresent.get(categoryId)
            result += ArmoryChestFilterAdapter.FilterCategory(categoryId, categoryData)
        }
        filterAdapter?.setItems(result)

        // applyFilter runs before the spinner is hidden and the filter panel is shown.
        applyFilter()
        loadingProgressBar?.visibility = View.GONE
        viewFilter?.visibility = View.VISIBLE
    }

    /**
     * Tries the categories held by ItemListCache first and reads game.sqlite only when that list
     * is empty. The result is stored in both ItemListCache and SightDataCache, so later calls do
     * not touch the database.
     */
    private fun loadGroupIdSets(): List<ItemKey> {
        val itemDataCache = ItemListCache.getInstance()
        var groupIdSets = itemDataCache.helper.eItems

        if (groupIdSets.isEmpty()) {
            val context = SightApplication.getApplicationContext()
            val categoryQuery = TabStyleConfig(8)
            val helper = DatabaseHelper.getInstance(context, "game.sqlite")
            // read the categories from the game database inside a transaction
            val loaded = if (helper == null) {
                null
            } else {
                val database: SQLiteDatabase =
                    a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val rows = categoryQuery.load(database)
                    // endTransaction in the finally block runs even when load throws; without
                    // setTransactionSuccessful the transaction is not committed.
                    database.setTransactionSuccessful()
                    rows
                } finally {
                    database.endTransaction()
                }
            } as List<ItemKey>?
            ItemListCache.getInstance().helper.eItems = loaded!!
            groupIdSets = loaded
        }
        SightDataCache.groupIdSets = groupIdSets
        return groupIdSets
    }
}
