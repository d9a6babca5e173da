/*
 * Configures a satisfaction home-screen widget, using a SatisfactionWidget view model as the
 * settings the base activity reads and saves. On each start it requests NPC data, merges the
 * response through SatisfactionMerger and redraws. Each redraw refills a spinner with the NPC keys
 * that have a localized name, picks the configured key or falls back to the first one, and passes
 * the choice to setLimit. The save button's state is recomputed after every redraw and every
 * spinner selection. Two tab pages hold the vertical and horizontal small layouts.
 */
package com.quanefen.sight.view

import app.adapter.IconSpinnerAdapter
import app.adapter.TabPagerAdapter
import app.adapter.TextItem
import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.AdapterView
import androidx.activity.viewModels
import androidx.core.view.isGone
import app.api.requests.BaseApiProvider
import app.api.requests.WidgetHeaderProvider
import app.data.SatisfactionMerger
import app.listeners.ClickRouter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse
import app.listeners.WidgetConfigureActivity
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig
import com.quanefen.sight.widget.SatisfactionWidgetProvider
import com.quanefen.sight.widget.WidgetRenderer.WidgetUtil
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dispatch2.TabStyleConfig
import widget.BaseWidget
import widget.SatisfactionWidget

/// 満足度ウィジェットの設定activity
class SatisfactionWidgetConfigureActivity : WidgetConfigureActivity<SatisfactionWidgetConfig>() {

    /// スピナーの項目
    inner class SatisfactionItem(key: Int) : TextItem(key) {
        /**
         * The text is fixed when the item is built, from whatever viewModel.items holds at that
         * moment; an empty text marks a key with no matching entry, and populateItems drops such
         * items.
         */
        init {
            /// 対応するものが見つからない場合は空文字にする
            val name = viewModel.items.find { it.Key == key }?.localizedName
            this.text = name ?: ""
        }
    }

    /// 設定画面のview model
    val viewModel by viewModels<SatisfactionWidget>()

    /**
     * Returning the view model means the base activity works on the same config object that the
     * spinner changes through setLimit.
     */
    override fun getSettings(): BaseWidget<SatisfactionWidgetConfig> {
        return this.viewModel
    }

    /**
     * The NPCs that the characters deal with are fetched each time the screen starts; SatisfactionMerger
     * keeps them, and the screen is drawn again with them.
     */
    override fun onStart() {
        super.onStart()
        // updateUi runs only while the activity is not finishing, so a late response still merges
        // data but leaves the views alone; the preset error dialog is suppressed and no failure
        // callback is passed here.
        WidgetHeaderProvider.getInstance("satisfaction", "1.0.0").requestAsync(
            BaseApiProvider.ApiRequestData<SatisfactionNpcsResponse>(
                requestApi = { headers -> SightApplication.instance.widgetApiService.getSatisfactionNpcs(headers) },
                onSuccess = { response -> SatisfactionMerger.invoke(response); if (!isFinishing) updateUi() },
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * setLimit(0) runs before populateItems, which calls setLimit again with the key it resolves.
     */
    override fun initViews() {
        /// デフォルト値を設定
        this.viewModel.setLimit(0)
        /// 現在選択中のNPCかどうかで表示を切り替える
        this.binding!!.noticeText.isGone = this.viewModel.isCurrentNpcSelected()
        /// スピナーを設定
        this.populateItems()
        /// 保存ボタンの状態を変える
        updateSaveButton()
    }

    override fun updateUi() {
        // The base refresh runs first, so it happens even when the early return below is taken.
        super.updateUi()
        /// 更新が終わったらスピナーを再セットする
        if (this.viewModel.items.isEmpty()) {
            // The return leaves the settings container, spinner and save button as they were.
            this.showEmptyState()
            return
        }
        /// 取得できた場合は設定用の画面を開く
        this.binding!!.settingsContainer.visibility = View.VISIBLE
        // With no config, the notice, spinner and save button are not refreshed.
        val config = this.viewModel.config ?: return
        /// 変更したNPCが現在選択中のものか設定する
        this.binding!!.noticeText.isGone = this.viewModel.isCurrentNpcSelected()
        /// スピナーを設定しなおす
        this.populateItems()
        /// 保存ボタンの状態を変える
        updateSaveButton()
    }

    /**
     * Each Pair couples a layout with its size caption, and list order is tab order; the adapter
     * must be set before attach, which needs a ViewPager2 adapter to exist.
     */
    override fun onBindingComplete() {
        /// タブの設定
        this.binding!!.viewPager.adapter = TabPagerAdapter(
            this,
            "satisfaction",
            listOf(
                Pair(R.layout.widget_satisfaction_layout_vertical_s, getSizeCaption("widget_size_vertical_s")),
                Pair(R.layout.widget_satisfaction_layout_horizontal_s, getSizeCaption("widget_size_horizontal_s"))
            )
        )
        /// タブに連動してviewpagerが表示されるよう設定
        TabLayoutMediator(this.binding!!.tabLayout, this.binding!!.viewPager, TabStyleConfig(10)).attach()
    }

    override fun refreshWidget(
        activity: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Draws the provider's no-related-character state for the given widget id.
        SatisfactionWidgetProvider.Companion.showNoRelatedCharacter(this, appWidgetManager, appWidgetId)
    }

    override fun updateWidget(
        activity: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        widgetId: Int
    ) {
        /// ウィジェットの表示を更新
        WidgetUtil.renderWidget(
            SatisfactionWidgetProvider.Companion,
            this,
            appWidgetManager,
            widgetId,
            true
        )
    }

    /// スピナーの選択部分を入れ替える
    fun populateItems() {
        /// スピナーに表示するNPCのキーの一覧
        val ids = this.viewModel.getNpcIds()
        // The key choice below reads npcIds, while the spinner items and shownIds are built from
        // ids.
        val npcIds = this.viewModel.getNpcIds()
        /// 先頭のキー、一覧が空の場合は0
        val firstKey = npcIds.firstOrNull() ?: 0
        /// 設定済みのキー、未設定または0の場合は先頭のものを使う
        val configKey = this.viewModel.config?.displayNpcId
        // Example: with npcIds [5, 7, 9], a null or 0 displayNpcId gives key 5, and 7 keeps 7.
        var key = if (configKey == null || configKey == 0) firstKey else configKey
        /// 選択状態にする位置
        var index = npcIds.indexOf(key)
        /// 一覧に存在しない場合は先頭のものを選ぶ
        if (index == -1 && key != 0) {
            // Example: displayNpcId 8 is not in [5, 7, 9], so key becomes 5; with an empty list,
            // key is 0 and this branch is skipped.
            index = 0
            key = firstKey
        }
        /// 選択中のキーを設定
        this.viewModel.setLimit(key)
        /// 選択肢が存在する場合
        if (ids.isNotEmpty()) {
            /// 表示部分を切り替える
            toggleContent(false)
            /// スピナーの項目を用意
            val allItems = ids.map {
                SatisfactionItem(it)
            }
            // items and shownIds stay parallel, so a spinner position maps back to its key.
            // Example: ids [5, 7, 9] with no name for 7 gives shownIds [5, 9], and position 1
            // selects 9. If the chosen key was filtered out, indexOf gives -1 and the spinner
            // shows position 0.
            val items = allItems.filter {
                /// 対応するものが見つからない場合はスキップ
                it.text.isNotEmpty()
            }
            /// スピナーに表示される項目に対応するキーの一覧
            val shownIds = ids.filterIndexed { i, _ -> allItems[i].text.isNotEmpty() }
            /// スピナーのアダプター
            val adapter = IconSpinnerAdapter(this, items)
            /// スピナーにアダプターをセット
            this.binding!!.spinner.adapter = adapter
            /// 明示的にデータセット変更を通知させる
            adapter.notifyDataSetChanged()
            /// 選択状態を復元
            this.binding!!.spinner.setSelection(shownIds.indexOf(key).coerceAtLeast(0))
            /// 選択が変わった場合
            this.binding!!.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                /// 選択された場合
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    /// 対象切り替え
                    this@SatisfactionWidgetConfigureActivity.viewModel.setLimit(
                        shownIds[position]
                    )
                    /// 保存ボタンの状態を変える
                    updateSaveButton()
                }
                /// 選択が外れた場合
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            /// クリック時の動作を設定
            this.binding!!.selectLayout.setOnClickListener(ClickRouter(this, 0))
        }
        /// 選択肢が存在しない場合
        else {
            /// 選択肢がない場合の表示にする
            toggleContent(true)
        }
    }

    /**
     * true shows the empty message and note and hides the selection layout; false does the
     * opposite.
     */
    fun toggleContent(isInitial: Boolean) {
        this.binding!!.emptyMessage.visibility = if (isInitial) View.VISIBLE else View.GONE
        this.binding!!.selectLayout.visibility = if (isInitial) View.GONE else View.VISIBLE
        this.binding!!.emptyNote.visibility = if (isInitial) View.VISIBLE else View.GONE
    }

    /// 保存ボタンの状態を変える
    fun updateSaveButton() {
        /// NPCが選択されていない場合は無効化する
        this.binding!!.saveButton.isEnabled = if (this.viewModel.config?.displayNpcId == 0) {
            false
        }
        /// それ以外は設定されたデータが存在するかで判定
        else {
            // A null config also lands here, since null == 0 is false, so the button then depends
            // only on whether items exist.
            this.viewModel.items.isNotEmpty()
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
