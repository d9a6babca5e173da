/*
 * Shows the venture tasks a retainer can be sent on, and lets the user narrow them by a five-level
 * bucket, a search query and an availability switch, and sort them by level. onCreate loads the
 * retainer's summary from the repository into state, builds the level buckets from its task list,
 * and then opens either the full list or the history view according to the saved default list
 * mode. Each refresh of the list runs filterTasks and then showTasks, which switches between the
 * adapter and a blank-list warning. The confirmLaunched and backPressed flags control leaving the
 * screen while a confirmation is open, and finish returns ventureRequested to the caller.
 */
package com.quanefen.sight.view

import app.adapter.LevelFilterAdapter
import app.adapter.RetainerVentureAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import database.AppContainer
import dispatch.ActionDispatcher as ListActionDispatcher
import gb.q_2
import gb.IterableHelpers
import handlers.ActionDispatcher
import app.listeners.ClickDispatcher
import app.listeners.ClickRouter
import app.listeners.TaskLevelComparator
import app.listeners.TaskLevelComparator2
import app.listeners.TaskOrderComparator
import app.listeners.ToggleCheckListener
import app.listeners.VentureTaskSearchListener
import locator.ServiceLocator
import widget.RequestTaskItem
import widget.RetainerRepository
import widget.RetainerVentureSummaryDetail
import widget.TaskListViewModel
import settings.ListViewMode
import app.venture.TaskSortOrder as ListingTabController
import app.text.ReadingConverter as SearchTextConverter
import app.ui2.AppUtils
import app.ui2.VentureSortOrderMenu
import app.ui2.VentureTaskListMenu
import app.ui2.VentureTaskPopupMenu
import util001.framework.init.BA
import java.util.Locale

/**
 * Receives task taps and long presses from the task adapter and bucket selections from the level
 * filter adapter, and passes itself to both adapters as their listener.
 */
class VentureTaskListActivity : SightBaseActivity(),
    RetainerVentureAdapter.VentureListener,
    LevelFilterAdapter.LevelFilterListener {

    val repository: RetainerRepository = ServiceLocator.retainerRepository()
    val viewModel: TaskListViewModel by viewModels<TaskListViewModel>()
    /**
     * Read from the RETAINER_ID extra and passed on to the task adapter and to the confirmation
     * screen.
     */
    var retainerId: String? = null

    var levelFilterAdapter: LevelFilterAdapter? = null
    var retainerDetails: SimpleRetainerDetails? = null
    var allItemsIcon: TextView? = null
    var historyIcon: TextView? = null

    /**
     * Summary loaded in onCreate; its requestTaskList is the source for the default list, and
     * history entries are matched against it.
     */
    var state: RetainerVentureSummaryDetail? = null
    var taskListView: RecyclerView? = null
    var taskAdapter: RetainerVentureAdapter? = null
    var levelFilterView: RecyclerView? = null

    /**
     * confirmLaunched is set when the confirmation screen is started; while it is true, back
     * presses and finishWithTransition only set backPressed, and once backPressed is set further
     * task taps are ignored.
     */
    var confirmLaunched = false
    var backPressed = false
    var ventureRequested = false

    /**
     * Lower bound of the selected level bucket (1, 6, 11, ...); null means no level filter.
     */
    var levelFilter: Int? = null
    var historyMode = false
    /**
     * History tasks in request order, set only by showHistory; search uses this list instead of
     * the full one while historyMode is true.
     */
    var allTasks: List<RequestTaskItem>? = null
    /**
     * Current search text; an empty query matches every task, and a non-empty one selects the
     * search-specific blank message.
     */
    var query: String = ""

    /**
     * Clears the level filter and recolors the icons before the lookup, so even an empty history
     * leaves the screen in history mode.
     */
    fun showHistory() {
        levelFilter = null
        levelFilterAdapter?.selectedLevel = null
        levelFilterAdapter?.notifyDataSetChanged()
        allItemsIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, "ItemCategoryIconBaseColor"))
        historyIcon?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, "ItemCategoryIconActiveColor"))
        historyMode = true

        val detail = state ?: return
        val characterId = SightApplication.getMyCharacterId()
        // History rows are matched on retainer, current character and the retainer's class job;
        // only their task ids are kept.
        val taskIds = AppContainer.getInstance()
            .database()
            .retainerVentureHistoryDao()
            .listMatching(detail.retainer.retainerId, characterId, detail.retainer.classJob)
            ?.map { it.taskId }
        // Null and empty both end here with the blank-history warning and a hidden list; allTasks
        // keeps its previous value.
        if (taskIds.isNullOrEmpty()) {
            showWarning("Venture_History_Blank", null, null)
            taskListView?.visibility = View.GONE
            return
        }
        val tasks = state?.requestTaskList ?: return
        // History ids with no matching task in the current request list are dropped.
        val merged = tasks.filter { taskIds.contains(it.task.taskId) }
        // History entries keep the order in which the tasks were requested.
        allTasks = IterableHelpers.sortedWith(TaskOrderComparator(ArrayList(taskIds)), merged)
        // levelFilter was just cleared, so filterTasks applies only search and availability, and
        // no sort order is applied, so request order survives.
        showTasks(filterTasks(allTasks))
    }

    /**
     * Views and adapters are set up before state is read, so every later path can update them.
     */
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // Skips all setup when the activity is already finishing.
        if (isFinishing) return
        setContentView(R.layout.activity_venture_task_list)
        wrapWithDrawer(R.layout.drawer_venture_task_list)

        retainerId = intent.getStringExtra("RETAINER_ID").toString()

        taskListView = findViewById<RecyclerView?>(R.id.recycler_task_list)
        taskListView?.let { AppUtils.setLinearLayoutManager(1, it) }
        taskAdapter = RetainerVentureAdapter(this, this, retainerId)
        taskListView?.adapter = taskAdapter

        retainerDetails = findViewById<SimpleRetainerDetails?>(R.id.simple_retainer_details)
        levelFilterView = findViewById<RecyclerView?>(R.id.recycler_level_filter)
        levelFilterView?.let { AppUtils.setLinearLayoutManager(1, it) }
        levelFilterAdapter = LevelFilterAdapter(this, this)
        levelFilterView?.adapter = levelFilterAdapter

        allItemsIcon = findViewById<TextView?>(R.id.icon_items_all)
        historyIcon = findViewById<TextView?>(R.id.icon_items_history)
        setTitleText(R.string.v020_title)

        val searchListener = VentureTaskSearchListener(this)
        searchQueryListener = searchListener
        searchHint = getString(R.string.item_search_form_guide)
        searchEnabled = true
        // The search bar stays hidden until showTasks first runs.
        setSearchVisible(false)

        setupDrawer(this, R.id.drawer_venture_task_list)

        val config = viewModel.getTaskList()
        // Labels show the saved default mode and sort order before any list is displayed.
        updateViewModeLabel(ListViewMode.fromValue(config.defaultList))
        updateSortOrderLabel(ListingTabController.fromValue(config.sortOrder))

        findViewById<SightSwitch?>(R.id.switch_show_unavailable)?.also { sw ->
            sw.setChecked(config.showUnavailable)
            sw.setOnCheckedChangeListener(ToggleCheckListener(this, 2))
        }

        registerResultCallback(com.google.firebase.firestore.b_2(this, 20))

        val id = retainerId ?: return
        state = repository.find(id)
        val restored = state
        // With no stored summary, only an error is shown; no buckets or list are built.
        if (restored == null) {
            showErrorMessage(BA.tA, null)
            return
        }

        retainerDetails?.bindRetainer(restored.retainer, restored.pendingTaskExists, restored.pendingTask)

        // Keeps the first item seen for each task level; this list is only used to find the
        // highest level.
        val distinctLevels: ArrayList<RequestTaskItem>? = restored.requestTaskList?.let { tasks ->
            val distinct = ArrayList<RequestTaskItem>()
            val seen = HashSet<Int>()
            for (item in tasks) {
                if (seen.add(item.task.taskLevel)) {
                    distinct.add(item)
                }
            }
            distinct
        }

        // A missing or empty requestTaskList gives a maxLevel of 0, leaving no buckets.
        val maxLevel = distinctLevels?.map { it.task.taskLevel }?.maxOrNull() ?: 0
        // Level filter buckets start at 1, 6, 11, ... up to the highest task level.
        val buckets = ArrayList<Int>()
        // Example: maxLevel 17 gives bucketCount 3 and bounds 1, 6, 11, 16; maxLevel 15 also
        // reaches 16 but breaks there, giving 1, 6, 11; maxLevel 0 breaks at 1 and gives none.
        val bucketCount = maxLevel / 5
        for (bucket in 0..bucketCount) {
            val lowerBound = bucket * 5 + 1
            if (lowerBound > maxLevel) break
            buckets.add(lowerBound)
        }
        q_2.sortWith(buckets, naturalOrder())

        levelFilterAdapter?.setItems(buckets)

        // The All icon starts highlighted; showTaskList or showHistory below then set the colors
        // for the chosen mode.
        allItemsIcon?.setTextColor(
            ResourceUtil.ResourceHelper.getColor(this, "ItemCategoryIconActiveColor")
        )
        allItemsIcon?.setOnClickListener(ClickDispatcher(this, 9))
        historyIcon?.setOnClickListener(ClickRouter(this, 11))

        when (ListViewMode.fromValue(viewModel.getTaskList().defaultList)) {
            ListViewMode.Default -> showTaskList()
            ListViewMode.History -> showHistory()
        }
    }

    /**
     * Level is a bucket lower bound; both icons go to the base color because a level view is
     * neither the full list nor history, and history mode is left.
     */
    override fun onLevelChanged(level: Int) {
        levelFilter = level
        allItemsIcon?.setTextColor(
            ResourceUtil.ResourceHelper.getColor(this, "ItemCategoryIconBaseColor")
        )
        historyIcon?.setTextColor(
            ResourceUtil.ResourceHelper.getColor(this, "ItemCategoryIconBaseColor")
        )
        historyMode = false
        showTasks(getSortedTasks())
    }

    /**
     * Records that confirmation is open, so a back press from now on is suppressed; the retainer's
     * push status is forwarded when state exists.
     */
    override fun onTaskClicked(task: RetainerVentureTask) {
        if (backPressed) return

        confirmLaunched = true
        val intent = Intent(this, VentureRequestConfirmActivity::class.java)
        intent.putExtra("RETAINER_ID", retainerId)
        intent.putExtra("TASK_ID", task.taskId)
        state?.let { intent.putExtra("PUSH_STATUS", it.retainer.pushStatus) }
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * backPressed is set even when the press is suppressed, so later task taps are ignored.
     */
    override fun onBackPressed() {
        backPressed = true
        if (confirmLaunched) return
        super.onBackPressed()
    }

    override fun finishWithTransition() {
        backPressed = true
        if (confirmLaunched) return
        super.finishWithTransition()
    }

    /**
     * Always reports RESULT_OK, carrying the ventureRequested flag in the result intent.
     */
    override fun finish() {
        val intent = android.support.v4.media.session.a_2.g(BA.jA, "VentureTaskListActivity")
        intent.putExtra("VENTURE_REQUESTED", ventureRequested)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    fun onDefaultListSettingClicked(view: View) {
        val dialog = VentureTaskListMenu(this, view)
        dialog.setOnMenuItemClickListener(ListActionDispatcher(this, 21))
        dialog.show()
    }

    fun onSortOrderSettingClicked(view: View) {
        val dialog = VentureSortOrderMenu(this, view)
        dialog.setOnMenuItemClickListener(ListenerDispatcher(this, 18))
        dialog.show()
    }

    /**
     * The tapped task is handed to the dispatcher together with the popup's menu choices.
     */
    override fun onTaskLongClicked(popup: VentureTaskPopupMenu, task: RetainerVentureTask) {
        popup.setOnMenuItemClickListener(ActionDispatcher(9, this, task))
        popup.show()
    }

    /**
     * Blank message priority: a non-empty query wins, then default list, then history; for
     * example, an unmatched query in history mode shows Item_Search_Blank.
     */
    fun showTasks(tasks: List<RequestTaskItem>?) {
        if (tasks.isNullOrEmpty()) {
            val key = when {
                query.length > 0 -> "Item_Search_Blank"
                !historyMode -> "Venture_TaskList_Blank"
                else -> "Venture_History_Blank"
            }
            showWarning(key, null, null)
            taskListView?.visibility = View.GONE
        } else {
            taskAdapter?.setItems(tasks)
            // Each refresh jumps back to the top of the list.
            taskListView?.scrollToPosition(0)
            hideWarning()
            taskListView?.visibility = View.VISIBLE
        }
        setSearchVisible(true)
    }

    /**
     * Returns null only for null input; otherwise a new list, possibly empty.
     */
    fun filterTasks(items: List<RequestTaskItem>?): ArrayList<RequestTaskItem>? {
        val showUnavailable = viewModel.getTaskList().showUnavailable
        if (items == null) return null
        val output = ArrayList<RequestTaskItem>()
        for (item in items) {
            // Keeps levels in [selected, selected + 5): selected 6 keeps levels 6 to 10; a
            // selected value of 0 or below excludes every task.
            val matchesLevel = levelFilter?.let { selected ->
                selected > 0 && item.task.taskLevel >= selected && item.task.taskLevel < selected + 5
            } ?: true
            if (!matchesLevel) continue

            val searchQuery = query
            val queryLower = searchQuery.lowercase(Locale.ROOT)
            // Matching is case-insensitive through Locale.ROOT lowercasing on both sides.
            val matchesName = item.task.reward.name.lowercase(Locale.ROOT).contains(queryLower)
            // Japanese labels are also matched against the converted query.
            val matchesShort = SettingUtil.getAppLanguage() == "ja" &&
                item.readingJa.lowercase(Locale.ROOT).contains(SearchTextConverter.convert(queryLower))
            val searchMatch = searchQuery.isEmpty() || matchesName || matchesShort
            // A task counts as available when it is collected or its class job category equals
            // BA.La; the switch setting shows unavailable tasks too.
            val classJobMatch = item.task.isCollected || item.task.taskClassJobCategory == BA.La

            if (searchMatch && (showUnavailable || classJobMatch)) {
                output.add(item)
            }
        }
        return output
    }

    /**
     * Reads state with a non-null assertion, so it must run only after onCreate has loaded a
     * summary; a null filter result becomes an empty list.
     */
    fun getSortedTasks(): List<RequestTaskItem> {
        val sorted = applySortOrder(filterTasks(state!!.requestTaskList))
        return sorted ?: emptyList()
    }

    /**
     * Counterpart of showHistory: clears the level filter, highlights the All icon and shows the
     * filtered, sorted full list.
     */
    fun showTaskList() {
        levelFilter = null
        levelFilterAdapter?.selectedLevel = null
        levelFilterAdapter?.notifyDataSetChanged()
        allItemsIcon?.setTextColor(
            ResourceUtil.ResourceHelper.getColor(this, "ItemCategoryIconActiveColor")
        )
        historyIcon?.setTextColor(
            ResourceUtil.ResourceHelper.getColor(this, "ItemCategoryIconBaseColor")
        )
        historyMode = false
        showTasks(getSortedTasks())
    }

    /**
     * Null input stays null; the order comes from the saved setting each time, so a changed
     * setting applies on the next refresh.
     */
    fun applySortOrder(items: List<RequestTaskItem>?): List<RequestTaskItem>? {
        val config = viewModel.getTaskList()
        return when (ListingTabController.fromValue(config.sortOrder)) {
            ListingTabController.LV_ASC -> items?.let { IterableHelpers.sortedWith(TaskLevelComparator<RequestTaskItem>(), it) }
            ListingTabController.LV_DESC -> items?.let { IterableHelpers.sortedWith(TaskLevelComparator2<RequestTaskItem>(), it) }
        }
    }

    /**
     * Shows the label for the chosen default list mode.
     */
    fun updateViewModeLabel(mode: ListViewMode) {
        val label = findViewById<TextView>(R.id.text_default_list)
        val resId = when (mode) {
            ListViewMode.Default -> R.string.v020_select_view_list
            ListViewMode.History -> R.string.v020_select_view_history
        }
        label.setText(resId)
    }

    /**
     * Shows the label for the chosen sort order.
     */
    fun updateSortOrderLabel(order: ListingTabController) {
        val label = findViewById<TextView>(R.id.text_sort_order)
        val resId = when (order) {
            ListingTabController.LV_ASC -> R.string.v020_select_sort_asc
            ListingTabController.LV_DESC -> R.string.v020_select_sort_desc
        }
        label.setText(resId)
    }

    companion object {
        @JvmField
        val ZERO = 0

        /**
         * Filters the full request list in default mode or allTasks in history mode; the saved
         * sort order is then applied in both, replacing request order in history, and a null
         * result shows the blank message.
         */
        @JvmStatic
        fun onSearchQueryChanged(activity: VentureTaskListActivity, query: String) {
            activity.query = query
            val base = if (!activity.historyMode) {
                activity.filterTasks(activity.state!!.requestTaskList)
            } else {
                activity.filterTasks(activity.allTasks)
            }
            val sorted = activity.applySortOrder(base)
            activity.showTasks(sorted ?: emptyList())
        }
    }
}
