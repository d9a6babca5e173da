/*
 * Edits a paged grid of home menu buttons for the current character. Pages live in the view
 * model's pageItems map, keyed by zero-based page index, and are shown through a ViewPager2. Each
 * page's inner adapter is notified directly, and every add, move and delete is written to the
 * database DAOs alongside the in-memory change. The binding's ViewData holds a one-based current
 * page and the page count, kept in step with the pager by pageChangeCallback and the page
 * handlers. Adds and moves are tested by flowing items into gridSize rows and columns, and a
 * change that would exceed the row count is refused.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewpager2.widget.ViewPager2
import bottomsheet.HomeMenuSelectionBottomSheet
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.QUANEFENToast
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import databinding.ActivityEditHomeMenuBinding
import app.data.AppContainer
import dialog.ConfirmDialog
import app.ui2.EditHomeGridMenu as HomeMenuPopup
import entity.HomeMenuEntity
import helper.WindowHelper
import app.adapter.HomeGridMenuAdapter as HomeMenuPagerAdapter
import app.activity.SightDataCache
import app.ui.util.HomeMenuType as MenuType
import app.settings.HomeMenuButtonLayoutParam as HomeMenuItem
import util001.framework.init.BA
import widget.HomeViewModel2 as EditHomeMenuViewModel
import unnamed.ClickDispatcher

/**
 * Implements four listener interfaces so that clicks from home widgets, moves and removals from
 * the pager adapter, and events from the selection sheet all land in this activity's overrides.
 */
class EditHomeMenuActivity : SightBaseActivity(),
    BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    BaseCustomHomeWidget.OnSelectionItemClickListener,
    HomeMenuPagerAdapter.Listener,
    HomeMenuSelectionBottomSheet.Listener {

    /**
     * Assigned in onCreate; the page callback and every click handler read ViewData and the pager
     * through it.
     */
    lateinit var binding: ActivityEditHomeMenuBinding
    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes; the same
     * instance is handed to the pager adapter in onCreate.
     */
    val viewModel: EditHomeMenuViewModel by viewModels()
    /**
     * Holds the most recently created delete confirmation, so a second trash tap while it is still
     * showing opens nothing new.
     */
    var deleteDialog: ConfirmDialog? = null

    /**
     * Re-reads the new-feature count each time the selection sheet closes, in addition to the read
     * at the end of onCreate.
     */
    override fun onSelectionSheetClosed() {
        updateNewFeatureBadge()
    }

    /**
     * Used by the close icon; it goes through the overridden finish, so the caller receives
     * RESULT_OK, then plays the hold and slide-to-bottom exit animation.
     */
    override fun onLoadFinished() {
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Pager positions are zero-based while ViewData.currentPage is one-based, so position 0
        // shows as page 1; both swipes and setCurrentItem calls arrive here.
        override fun onPageSelected(position: Int) {
            // ViewPager2のページ切り替え時に呼び出されるコールバック
            val viewData = binding.viewData ?: return

            // ViewDataの更新
            viewData.currentPage = position + 1
            // ViewData is a plain data class that does not notify the binding, so it is reassigned
            // and pending bindings are run to refresh the indicator at once.
            binding.viewData = viewData
            binding.executePendingBindings()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        // Stops setup if the activity is already finishing after the base onCreate, leaving
        // binding unassigned.
        if (isFinishing) {
            return
        }

        overrideOpenTransition(R.anim.slide_from_bottom)
        overrideCloseTransition(R.anim.slide_to_bottom)

        // Transparent system bars plus decorFitsSystemWindows false let the layout draw edge to
        // edge behind the status and navigation bars.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // ツールバーのセットアップ -----------------------------------------------------------
        binding = ActivityEditHomeMenuBinding.inflate(layoutInflater)
        binding.executePendingBindings()
        binding.lifecycleOwner = this
        setContentView(binding.root)
        // The !! throws if the theme supplies no support action bar.
        val abar = supportActionBar!!
        abar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.root.background = ColorDrawable(Color.TRANSPARENT)

        // Inflated with no parent; if the root is not a LinearLayout the cast yields null and the
        // whole custom action view block is skipped.
        val v: LinearLayout? = layoutInflater.inflate(R.layout.action_edit_home_menu, null) as? LinearLayout
        v?.let {
            hasCustomActionView = true
            // The close icon is looked up in the activity layout rather than in the inflated
            // action view, unlike the menu and setting buttons below.
            val icon = binding.root.findViewById<QUANEFENAppIcon>(R.id.btn_close)
            icon?.setShadowLayer(10f, 0f, 2f, 0xff000000.toInt())
            icon.setTextColor(ResourceUtil.getThemeColor(this, "HomeIconBaseColor"))
            icon.setOnClickListener { onLoadFinished() }

            val btnMenu = v.findViewById<QUANEFENAppIcon>(R.id.btn_menu)
            btnMenu?.setShadowLayer(10f, 0f, 2f, 0xff000000.toInt())
            btnMenu.setTextColor(ResourceUtil.getThemeColor(this, "HomeIconBaseColor"))

            // The popup is created once and anchored to the menu button, so each tap shows the
            // same instance again.
            val newNotifer = HomeMenuPopup(this, btnMenu)
            btnMenu.setOnClickListener {
                newNotifer.show()
            }

            val btnSetting = v.findViewById<QUANEFENAppIcon>(R.id.btn_setting)
            btnSetting?.setShadowLayer(10f, 0f, 2f, 0xff000000.toInt())
            btnSetting?.setOnClickListener(ClickDispatcher(this, 13))

            setCustomActionView(v)
        }
        // -----------------------------------------------------------------------------------------------------
        viewModel.load(SightApplication.instance.myCharacterId)

        // Any change to the page map redraws every page of the outer adapter; the cast is
        // null-safe because the adapter is attached only further down.
        viewModel.pageItemsLiveData.observe(this) {
            (binding.viewPager.adapter as? HomeMenuPagerAdapter)?.notifyDataSetChanged()
        }

        // The listener returns the insets unchanged and consumes none of them.
        window.decorView.let { v: View ->
            ViewCompat.setOnApplyWindowInsetsListener(
                v
            ) { rootView, windowInsets ->
                windowInsets
            }
        }

        // ViewPager2のキャッシュを広げる
        binding.viewPager.offscreenPageLimit = binding.viewData?.maxPage?.minus(1) ?: 5 - 1
        // アダプターを設定
        binding.viewPager.adapter = HomeMenuPagerAdapter(this, this, this, viewModel)

        // ViewDataの初期化
        (binding.viewPager.adapter as? HomeMenuPagerAdapter)?.let {
            // totalPage starts at the adapter's item count as it stands at this point.
            val viewData = ViewData(
                currentPage = 1,
                totalPage = it.itemCount,
            )

            binding.viewData = viewData
        }

        // Registered once ViewData exists, since the callback returns early while viewData is
        // null.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        updateNewFeatureBadge()
    }

    /**
     * ページ表示の状態を格納するデータクラス
     *
     * @property currentPage 現在ページ（1始まり）
     * @property totalPage ページの数
     * @property maxPage ページ数の上限
     */
    data class ViewData(
        var currentPage: Int = 0,
        var totalPage: Int = 0,
        val maxPage: Int = 5,
    )

    /**
     * Reloads the character's pages on every resume, which on first launch follows the load in
     * onCreate, then applies any status bar colour from the view model's settings.
     */
    override fun onResume() {
        super.onResume()
        viewModel.load(SightApplication.instance.myCharacterId)
        // ステータスバーの色を変更
        viewModel.settings.statusBarColor?.let { color ->
            WindowHelper.setStatusBarColor(window, color)
        }
    }

    /**
     * Every path that calls finish, onLoadFinished included, returns RESULT_OK to the caller with
     * BA.RESULT_KEY set to BA.RESULT_VALUE.
     */
    override fun finish() {
        val rtnResult = Intent()
        rtnResult.putExtra(BA.RESULT_KEY, BA.RESULT_VALUE)
        setResult(Activity.RESULT_OK, rtnResult)
        super.finish()
    }

    /**
     * メニュー追加ボトムシートを表示するメソッド。
     *
     * 既に表示されている場合は何もしない。
     */
    fun onAddMenuButtonClicked(view: android.view.View) {
        // The tag checked here is the one passed to show; the listener assigned below routes
        // onAddItemClick and onSelectionSheetClosed back to this activity.
        val fragment = supportFragmentManager.findFragmentByTag("HomeMenuSelectionBottomSheet")
        if (fragment == null) {
            HomeMenuSelectionBottomSheet(
                this,
            ).apply {
                listener = this@EditHomeMenuActivity
            }.show(supportFragmentManager, "HomeMenuSelectionBottomSheet")
        }
    }

    /**
     * 削除確認ダイアログを表示するメソッド
     *
     * @param view ゴミ箱ボタンのView
     */
    fun onTrashBoxButtonClicked(view: android.view.View) {
        // 現在のページ(index)を取得
        val currentPage = binding.viewPager.currentItem
        // 現在ページのアイテムをViewModelから取得
        val items = viewModel.pageItems[currentPage]
        // アイテムが一つも無ければダイアログ無しで削除
        if (items.isNullOrEmpty()) {
            deletePage(currentPage)
        }
        // アイテムが存在する場合はコールバック付きでダイアログ表示
        else {
            // ダイアログが表示中でなければ表示する
            val f = deleteDialog
            // The page index captured at tap time is what the positive button deletes, even if the
            // pager moves while the dialog is open.
            if (f == null || !f.isShowing()) {
                val message = SightDataCache.findEntryByName("Home_Custom_Page_Delete_Confirm")

                ConfirmDialog(
                    this,
                    message,
                    null
                ).apply {
                    deleteDialog = this
                    onPositiveClick = { deletePage(currentPage) }
                    show()
                }
            }
        }
    }


    /**
     * Removes zero-based page i from ViewData, the page map, the database and the pager adapter;
     * with one page left it does nothing, so this method never removes the last page.
     */
    fun deletePage(i: Int) {
        val viewData = binding.viewData ?: return
        if (viewData.totalPage > 1) {
            // Example: with 3 pages while on page 3, deleting leaves totalPage 2 and clamps
            // currentPage to 2.
            viewData.totalPage--
            if (viewData.currentPage > viewData.totalPage) {
                viewData.currentPage = viewData.totalPage
            }

            binding.viewData = viewData
            binding.executePendingBindings()
            val items = viewModel.pageItems
            // Later keys are renumbered in ascending order so each page moves into a slot already
            // freed. Deleting 1 from keys 0..3 removes 1, then moves 2 to 1 and 3 to 2; descending
            // order would overwrite page 2 before it moved.
            items.remove(i)
            // 削除したページより後ろのページを前に詰める
            items.keys.filter { it > i }.sortedBy { it }.forEach { key ->
                items[key - 1] = items.remove(key)!!
            }
            // The stored page total is the map's size after the shift, not ViewData.totalPage.
            val count = items.size

            // DBからページを削除し、件数を保存する
            AppContainer.getInstance().database.homeGridMenuDao().deletePage(i, SightApplication.instance.myCharacterId)
            AppContainer.getInstance().database.homeStyleSettingDao().saveTotalPage(count, SightApplication.instance.myCharacterId)

            val adapter = binding.viewPager.adapter as? HomeMenuPagerAdapter
            adapter?.removePage(i)
            // Jumps without animation to index i, which now holds the page that followed the
            // deleted one, when there was one.
            binding.viewPager.setCurrentItem(i, false)
        }
    }

    /**
     * ページを追加するメソッド
     *
     * ViewDataのページ数を+1し、現在ページの次にページを挿入して
     * スクロールする。上限に達している場合はトーストを表示する。
     */
    fun addPage(view: android.view.View) {
        // Capped at maxPage, 5 by default; the new page is inserted right after the one on screen.
        val viewData = binding.viewData ?: return
        if (viewData.totalPage < viewData.maxPage) {
            viewData.totalPage++
            binding.viewData = viewData
            binding.executePendingBindings()

            val index: Int = binding.viewPager.currentItem + 1
            // Keys from index upward shift up by one in descending order so none is overwritten.
            // Adding after page 0 with keys 0..2 gives index 1, moves 2 to 3 and then 1 to 2,
            // which frees key 1.
            val items = viewModel.pageItems
            // 追加位置以降のページを後ろにずらす
            items.keys.filter { it >= index }.sortedByDescending { it }.forEach { key ->
                items[key + 1] = items.remove(key)!!
            }
            // Key index is then made to hold an empty list, clearing a list present there or
            // creating a new one.
            if (items[index] != null) {
                items[index]?.clear()
            } else {
                items[index] = ArrayList<HomeMenuItem>()
            }
            val count = items.size

            // DBにページと件数を保存する
            AppContainer.getInstance().database.homeGridMenuDao().shiftPagesUp(index, SightApplication.instance.myCharacterId)
            AppContainer.getInstance().database.homeStyleSettingDao().saveTotalPage(count, SightApplication.instance.myCharacterId)

            val adapter = binding.viewPager.adapter as? HomeMenuPagerAdapter
            // Only the inserted position is announced, then the pager jumps to the new empty page
            // without animation and pageChangeCallback updates currentPage.
            adapter?.let { s ->
                s.notifyItemInserted(index)
            }
            binding.viewPager.setCurrentItem(index, false)

        } else {
            // At the limit nothing changes, and a localised toast is shown instead.
            QUANEFENToast.show(0,
                ResourceUtil.formatString(this, "toast_home_custom_page_add_limit", null)
            )
        }
    }

    /**
     * Moves forward within 1..totalPage; currentPage - 1 converts back to the pager's index, and
     * pageChangeCallback then writes the same value again.
     */
    fun nextPage(view: View) {
        val viewData = binding.viewData ?: return
        if (viewData.currentPage < viewData.totalPage) {
            viewData.currentPage++
            binding.viewData = viewData
            binding.executePendingBindings()
            binding.viewPager.currentItem = viewData.currentPage - 1
        }
    }

    /**
     * Mirror of nextPage, stopping at page 1.
     */
    fun prevPage(view: View) {
        val viewData = binding.viewData ?: return
        if (viewData.currentPage > 1) {
            viewData.currentPage--
            binding.viewData = viewData
            binding.executePendingBindings()
            binding.viewPager.currentItem = viewData.currentPage - 1
        }
    }

    /**
     * メニュー追加ボトムシートのクリックイベント
     * 選択されたメニューを表示中の画面のメニューに反映するメソッド
     *
     * @param item 選択されたメニューアイテム
     */
    override fun onAddItemClick(item: HomeMenuItem) {
        // UNKNOWN selections are ignored and leave the sheet open.
        if (item.menuType == MenuType.UNKNOWN) return
        supportFragmentManager.findFragmentByTag("HomeMenuSelectionBottomSheet")
            .let { it as? HomeMenuSelectionBottomSheet }?.dismiss()

        // Without a pager adapter nothing is added, not even to the database.
        val adapter = binding.viewPager.adapter as? HomeMenuPagerAdapter ?: return
        val currentIndex = binding.viewPager.currentItem

        val items = viewModel.pageItems
        val currentItems = items[currentIndex]
        val gridSize = viewModel.gridSize
        // 追加する位置を求める（ページに収まらなければ -1）
        val index: Int = if (currentItems.isNullOrEmpty()) {
            // An empty or missing page takes the item at position 0 without checking its size
            // against the grid.
            0
        } else run {
            // Flows the current items into rows of columnCount cells. A row's first item adds its
            // height; an item that overflows either wraps to a new row or, when the new item fits
            // the remaining gap, that position is returned so the new item fills the gap.
            val list = currentItems.toMutableList()
            val columns = gridSize.columnCount
            var rowWidth = 0
            var height = 0
            var position = 0
            for (menuItem in list) {
                if (rowWidth == 0) height += menuItem.height
                // Example: 4 columns, widths 2 and 3, new width 2. The first item leaves rowWidth
                // 2 and height 1; the second overflows, the gap of 2 fits the new item, so it goes
                // in at position 1.
                if (menuItem.width + rowWidth <= columns) {
                    rowWidth += menuItem.width
                } else if (columns - rowWidth < item.width) {
                    // 次の行へ送る
                    height += menuItem.height
                    rowWidth = menuItem.width
                } else {
                    // 行の空きに収まる
                    return@run position
                }
                position++
            }
            // With no gap the item is appended, adding a row if it overflows the last one.
            // Example: 4 columns, 2 rows, widths 2 and 3, new width 3: the second item wraps to
            // height 2, the new one wraps to 3, over the limit, so -1.
            if (rowWidth + item.width > columns) height += item.height
            if (height > gridSize.rowCount) -1 else position
        }

        if (index < 0) {
            QUANEFENToast.showLocalized("toast_home_custom_menu_add_limit", 0, null)
            return
        }
        // Creates the page list if missing, since an empty page may have no map entry.
        if (items[currentIndex] == null) {
            items[currentIndex] = ArrayList()
        }
        // The database row is written first, and the new item takes that entity's id so
        // onRemoveItemClick can find it by id later.
        val entity = HomeMenuEntity(menuType = item.menuType, position = index, page = currentIndex)
        AppContainer.getInstance().database.homeGridMenuDao().addItem(entity)
        val newItem = item.copy(id = entity.id)
        items[currentIndex]?.add(index, newItem)

        // If the page is not in adapter.pages, or its first element is null, the model and
        // database still change but no view is notified.
        val rv = adapter.pages.getOrNull(currentIndex) ?: return
        val innerAdapter = rv.first ?: return
        innerAdapter.notifyItemInserted(index)
    }

    /**
     * カルーセル内のアイテムが移動した際に呼ばれるメソッド
     */
    override fun onItemMoved(
        from: Int,
        to: Int,
    ) {
        // Works on the page shown now; from and to are positions in that page's list.
        val currentIndex = binding.viewPager.currentItem
        val items = viewModel.pageItems
        val currentItems = items[currentIndex]
        val gridSize = viewModel.gridSize
        // newList is a scratch copy for the fit test; the real list changes only once a target is
        // accepted.
        val newList = currentItems?.toMutableList() ?: ArrayList()

        // 移動後の位置を求める（配置できなければ -1）
        val target: Int = run {
            // Out-of-range positions and items wider than the grid are rejected with -1.
            if (newList.size <= from || newList.size <= to) return@run -1
            val columns = gridSize.columnCount
            val width = newList[from].width
            if (width > columns) return@run -1
            // A full-width item moves a whole row. Items are grouped greedily into rows, the row
            // holding from moves to the row index holding to, and target is the count of items in
            // rows before it. Example: 4 columns, widths 2,2,4,4, from 3, to 0: rows [0,1],[2],[3]
            // and target 0.
            if (width == columns) {
                // 横幅いっぱいのアイテムは行単位で移動する
                val rows = ArrayList<MutableList<HomeMenuItem>>()
                var row = 0
                var fromRow = 0
                var toRow = 0
                for (i in newList.indices) {
                    if (i == 0) rows.add(ArrayList())
                    if (rows[row].sumOf { it.width } + newList[i].width > columns) {
                        row++
                        rows.add(ArrayList())
                    }
                    rows[row].add(newList[i])
                    if (i == from) fromRow = row
                    if (i == to) toRow = row
                }
                // With from 2 and to 3 instead, row 1 moves to index 2, giving rows [0,1],[3],[2]
                // and target 2 + 1 = 3.
                rows.add(toRow, rows.removeAt(fromRow))
                return@run rows.take(toRow).sumOf { it.size }
            }

            // Other items are moved within the copy, which is then reflowed; the move is refused
            // when the resulting height exceeds rowCount, otherwise target is to.
            val movedItem = newList.removeAt(from)
            newList.add(to, movedItem)

            var height = 0
            var rowWidth = 0
            for (menuItem in newList) {
                if (rowWidth == 0) height += menuItem.height
                rowWidth += menuItem.width
                if (rowWidth > columns) {
                    height += menuItem.height
                    rowWidth = menuItem.width
                }
            }
            if (height > gridSize.rowCount) -1 else to
        }
        if (target < 0) return

        // The database receives the computed target, which for full-width items can differ from
        // to.
        AppContainer.getInstance().database.homeGridMenuDao()
            .moveItem(currentIndex, from, target, SightApplication.instance.myCharacterId)
        // The live list and the inner adapter use the same from and target as the database.
        items[currentIndex]?.let { list ->
            list.add(target, items[currentIndex]?.removeAt(from)!!)
        }

        val adapter = binding.viewPager.adapter as? HomeMenuPagerAdapter ?: return
        val rv = adapter.pages.getOrNull(currentIndex) ?: return
        val innerAdapter = rv.first ?: return
        innerAdapter.notifyItemMoved(from, target)
    }

    /**
     * 任意のアイテムの削除が押された際に呼ばれるメソッド
     */
    override fun onRemoveItemClick(item: HomeMenuItem) {
        // id を使って削除対象を特定
        val targetId = item.id
        var index = -1
        val entries = viewModel.pageItems.entries.iterator()
        // Searches every page, not only the current one, and stops at the first matching id; index
        // is the item's position before removal and key is its page.
        search@ while (entries.hasNext()) {
            val (key, list) = entries.next()
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val target = iterator.next()
                if (target.id == targetId) {
                    index = list.indexOf(target)
                    // Removing through the iterator keeps the traversal valid while deleting from
                    // the list being walked.
                    iterator.remove()
                    AppContainer.getInstance().database.homeGridMenuDao()
                        .deleteItem(key, SightApplication.instance.myCharacterId, targetId)
                    break@search
                }
            }
        }

        // The removal is announced to the inner adapter of the page shown now, using the position
        // found in the search.
        val currentPageIndex = binding.viewPager.currentItem
        val adapter = binding.viewPager.adapter as? HomeMenuPagerAdapter ?: return
        val rv = adapter.pages.getOrNull(currentPageIndex) ?: return
        val innerAdapter = rv.first ?: return
        innerAdapter.notifyItemRemoved(index)
    }

    /**
     * A count of zero or less hides the container and badge and clears the text; otherwise the
     * label shows the count, such as 新機能3件 for 3.
     */
    fun updateNewFeatureBadge() {
        val infoCount = NewFeatureNotifierUseCase().getNewFeatureCount()
        if (infoCount <= 0) {
            binding.newFeatureContainer.visibility = View.GONE
            binding.newFeatureText.text = ""
            binding.newFeatureBadge.visibility = View.GONE
        } else {
            binding.newFeatureContainer.visibility = View.VISIBLE
            binding.newFeatureText.text = "新機能${infoCount}件"
            binding.newFeatureBadge.visibility = View.VISIBLE
        }
    }
}
