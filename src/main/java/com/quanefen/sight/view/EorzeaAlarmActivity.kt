/*
 * Shows the user's Eorzea alarms in a list capped at 30 entries, with an icon filter and a
 * category filter that cancel each other. The view model's alarms LiveData drives the screen: each
 * emission updates the count label and the add area's opacity, rebuilds the visible categories and
 * resets both filters when ids or categories changed, then refreshList moves the view model's
 * items into the adapter or shows a warning when there are none. Tapping an alarm or the add
 * button opens the settings screen through the result launcher, while toggling an alarm shows a
 * snackbar and asks the view model to refresh. On Android 12 and later a dialog asks for the exact
 * alarm permission unless the stored request_exact_alarm_blocked setting is true.
 */
package com.quanefen.sight.view

import app.ui.listeners.OnClickDispatcher as MenuIconClickListener
import app.adapter.AlarmCategoryAdapter
import app.adapter.EorzeaAlarmAdapter
import app.adapter.FilterTabAdapter
import app.alarm.TimeFormatter
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.SightDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ApiCompat
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import databinding.ActivityEorzeaAlarmBinding
import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.error.AlarmCategory
import app.listeners.AlarmMenuClickListener
import listeners.EntryPanel
import app.listeners.ExactAlarmDialogListener
import app.listeners.ExactAlarmPermissionListener
import app.ui2.EorzeaAlarmListMenu
import app.ui2.EorzeaAlarmMenu
import app.ui.EorzeaAlarmImportDialog
import unnamed.ActionLongClickHandler
import unnamed.ClickHandler
import util001.framework.init.BA
import v4.StringUtils
import widget.EorzeaAlarmViewModel

/**
 * Acts as the callback target for the alarm, icon and category adapters and for the import dialog,
 * so every user action on the list comes back to the methods below.
 */
class EorzeaAlarmActivity : SightBaseActivity(), EorzeaAlarmAdapter.AlarmListener,
    FilterTabAdapter.FilterTabListener, AlarmCategoryAdapter.CategoryListener,
    EorzeaAlarmImportDialog.ImportListener {

    /**
     * Set in onCreate and dereferenced with !! everywhere else, so no view-touching method may run
     * before the layout has been inflated.
     */
    var binding: ActivityEorzeaAlarmBinding? = null
    private var alarmAdapter: EorzeaAlarmAdapter? = null
    /**
     * Holds the icon filter selection in selectedItems, kept in step with viewModel.selectedItems.
     */
    private var iconAdapter: FilterTabAdapter? = null
    /**
     * Holds the category filter selection in selectedIds and the visible subset in
     * shownCategories, kept in step with viewModel.selectedCategories.
     */
    private var filterAdapter: AlarmCategoryAdapter? = null

    /**
     * 画面モデル
     */
    val viewModel: EorzeaAlarmViewModel by viewModels()

    /**
     * 前回反映したアラーム一覧の内容
     */
    private val alarmMap = LinkedHashMap<Int, Int>()

    /**
     * アラームの最大数
     */
    val alarmLimit = 30

    /**
     * Builds the screen in a fixed order: binding, action bar menu, the alarms observer, the three
     * lists, the button handlers and the exact alarm check; if the activity is already finishing
     * it returns at once and binding stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        // バインドを初期化します。
        binding = DataBindingUtil.inflate(
            getLayoutInflater(),
            R.layout.activity_eorzea_alarm,
            null,
            false
        )
        setContentView(binding!!.root)

        // データバインディングを構成します。
        binding!!.executePendingBindings()
        // Lets LiveData used by the layout's bindings follow this activity's lifecycle.
        binding!!.setLifecycleOwner(this)

        // アクションバーにタイトルを追加します。
        setTitleText(R.string.ea001_title)

        // アクションバーにメニューアイコンを追加します。
        val inflater = layoutInflater
        val menuIcon = inflater.inflate(
            R.layout.actionbar_menu_icon,
            actionBarLayout, false
        ) as? QUANEFENAppIcon
        menuIcon?.setText(R.string.ICON_app_navi_menu_dot)

        // イベントメニューを作成します
        val popup = EorzeaAlarmMenu(this, menuIcon!!)
        menuIcon?.setOnClickListener(MenuIconClickListener(1, popup, this))
        setCustomActionView(menuIcon)

        registerResultCallback(com.google.firebase.firestore.b_2(this, 10))

        // アラームリスト変更リスナ
        val alarms = viewModel.alarms
        // Runs on each alarm list emission while the activity is active; the counter reads count,
        // BA.SA, limit, so 12 alarms show 12, then BA.SA, then 30.
        alarms.observe(
            this,
            { list ->
                binding!!.alarmCount.text = list.size.toString() + BA.SA + alarmLimit
                // At the limit the snackbar anchor is dimmed: 29 alarms give alpha 1, 30 or more
                // give 0.5.
                if (list.size < alarmLimit) {
                    binding!!.snackbarHost.alpha = 1f
                } else {
                    binding!!.snackbarHost.alpha = 0.5f
                }

                // Snapshot of alarm id to category; a repeated id keeps the later category, and a
                // null id throws at the !!.
                val check: MutableMap<Int, Int> = LinkedHashMap()
                for (i in list) check[i.id!!] = i.category
                // The filter lists are rebuilt only when the alarm ids or their categories changed
                // since the last emission. Map equality ignores order, so the same alarms arriving
                // in a different order keep the user's current filters.
                if (check != alarmMap) {

                    val alarms = viewModel.alarms.value
                    val alarmIds = if (alarms == null) {
                        listOf()
                    } else {
                        // A category stays visible only if some alarm is in it, and a null alarm
                        // list hides every category.
                        alarms.map { it.category }
                    }
                    // Keeps the full category order but drops categories no alarm uses: categories
                    // 1, 2, 3 with alarms in 1 and 3 show 1 and 3. Nothing happens while
                    // filterAdapter is null.
                    filterAdapter?.let { adapter ->
                        val subLists = adapter.allCategories.filter { category ->
                            alarmIds.contains(category.id)
                        }
                        adapter.shownCategories = ArrayList(subLists)
                        adapter.notifyDataSetChanged()
                    }
                    // A changed category set may remove the selected category, so both filters are
                    // reset, which also refreshes the list.
                    clearFilters()
                }
                // Stored after the comparison so the next emission is compared with this one; on
                // the first emission the map is empty, so an empty first list leaves the
                // categories untouched while any non-empty list rebuilds them.
                alarmMap.clear()
                for (i in list) alarmMap[i.id!!] = i.category
                // Runs on every emission, so changes that keep every id and category still reach
                // the list.
                refreshList()

            })


        // アラームリストを構成します。
        binding!!.alarmList.layoutManager = LinearLayoutManager(this)
        alarmAdapter = EorzeaAlarmAdapter(this, this)
        viewModel.repository.load()
        binding!!.alarmList.adapter = alarmAdapter

        // アイコンフィルタ
        binding!!.iconList.layoutManager = LinearLayoutManager(this)
        iconAdapter = FilterTabAdapter(this, this)
        binding!!.iconList.adapter = iconAdapter

        // グループフィルタ
        binding!!.filterList.layoutManager = LinearLayoutManager(this)
        filterAdapter = AlarmCategoryAdapter(this, this)
        binding!!.filterList.adapter = filterAdapter

        // クリアボタン
        binding!!.iconFilterClear.setOnClickListener(ClickHandler(this, 13))
        // 一覧ボタン
        binding!!.filterAll.setOnClickListener(ActionLongClickHandler(this, 16))
        // 追加ボタン
        binding!!.addButton.setOnClickListener(EntryPanel(this, 0))


        // アラーム権限の確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager =
                SightApplication.instance.getApplicationContext().getSystemService(Context.ALARM_SERVICE)
                        as? AlarmManager
            // The dialog appears when the alarm service is missing or cannot schedule exact
            // alarms, and the request has not been blocked in settings.
            if ((alarmManager == null || !ApiCompat.canScheduleExactAlarms(alarmManager))
                && !SettingUtil.getBoolean2("request_exact_alarm_blocked", false)
            ) {
                val inflater = layoutInflater
                // Inflated without a parent because the dialog hosts it; its do-not-show-again
                // checkbox is handed to the cancel button's listener.
                val content = inflater.inflate(R.layout.dialog_setting_permission, null)
                val doNotShowAgain =
                    content.findViewById<CheckBox>(R.id.checkbox_do_not_show_again)
                // The settings button goes to ExactAlarmPermissionListener with this activity, and
                // the cancel button to ExactAlarmDialogListener carrying the checkbox.
                val dialog = AlertDialog.Builder(this, R.style.App_MaterialDialog)
                    .setMessage("アラームを利用するためには、端末の設定画面で「アラームとリマインダーの設定を許可する」をONに設定してください")
                    .setView(content)
                    .setPositiveButton(R.string.common_button_setting, ExactAlarmPermissionListener(this))
                    .setNeutralButton(
                        R.string.common_button_cancel,
                        ExactAlarmDialogListener(
                            doNotShowAgain, 0
                        )
                    )
                    .create()
                dialog.show()
            }
        }
    }

    /**
     * Each time the screen returns to the foreground, including after the settings screen closes,
     * mode is reset to 0 and the view model is asked to refresh.
     */
    override fun onResume() {
        super.onResume()
        val vm = viewModel
        vm.mode.value = 0
        vm.refresh()
    }

    /**
     * [EorzeaAlarmImportDialog.ImportListener] 実装
     */
    override fun onImportRequested() {
        // An import asks the view model to refresh, and the alarm observer then redraws the list.
        viewModel.refresh()
    }

    /**
     * [EorzeaAlarmAdapter.AlarmListener] 実装
     */
    override fun onAlarmClicked(alarm: EorzeaAlarm) {
        // Opens the settings screen for an existing alarm by passing its id under the key BA.OB;
        // the add button opens the same screen without that extra.
        val intent = Intent(this, EorzeaAlarmSettingActivity::class.java)
        intent.putExtra(BA.OB, alarm.id)
        activityResultLauncher?.launch(intent)
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    /**
     * [EorzeaAlarmAdapter.AlarmListener] 実装
     */
    override fun onAlarmMenuRequested(menu: EorzeaAlarmListMenu, alarm: EorzeaAlarm) {
        // Menu item clicks go to AlarmMenuClickListener bound to this alarm.
        menu.setOnMenuItemClickListener(AlarmMenuClickListener(this, alarm))
        menu.show()
    }

    /**
     * [EorzeaAlarmAdapter.AlarmListener] 実装
     */
    override fun onAlarmEnabledChanged(alarm: EorzeaAlarm, enabled: Boolean) {
        // Both snackbars reuse two labels: the Eorzea time text looked up by quanefen_time_ plus
        // baseTime, so baseTime 6 uses quanefen_time_6, and the local time built from the adjusted
        // hours and minutes.
        val eorzeaData = ResourceUtil.formatString(
            this,
            "quanefen_time_" + alarm.baseTime, null
        )
        val localData = TimeFormatter.formatTimeWithAmPm(this, alarm.getAdjustedHours(), alarm.mins)
        if (!enabled) {
            // Disabling hands the alarm to viewModel.removeAlarm before the message is shown.
            viewModel.removeAlarm(alarm)
            showSnackbar(
                ResourceUtil.formatString(
                    this, "snackbar_alarm_disable",
                    StringUtils.toList(arrayOf(eorzeaData, localData))
                )
            )
            viewModel.refresh()
        } else {
            // Remaining time is the alarm time from the view model minus now in milliseconds: an
            // alarm 90000 ms ahead passes 90000 to formatRemainingTime.
            val `when`: String? =
                TimeFormatter.formatRemainingTime(this, viewModel.getAlarmTime(alarm) - System.currentTimeMillis())
            showSnackbar(
                ResourceUtil.formatString(
                    this, "snackbar_alarm_enable",
                    StringUtils.toList(arrayOf(`when`, eorzeaData, localData))
                )
            )
            viewModel.refresh()
        }
    }

    /**
     * アラーム追加ボタンがクリックされたときの処理
     */
    fun onAlarmAddButtonClicked(view: View) {
        val useAlarms = viewModel.alarms.value
        // A null list counts as zero, so adding is allowed before the first load; at 30 alarms the
        // limit toast is shown instead.
        val alarmCount = useAlarms?.size ?: 0
        if (alarmCount < alarmLimit) {
            // アラーム設定の生成・編集へ
            val intent = Intent(this, EorzeaAlarmSettingActivity::class.java)
            activityResultLauncher?.launch(intent)
            overrideOpenPendingTransition(R.anim.slide_from_right)
        } else {
            ToastUtil.showFormattedToast("toast_alarm_add_ng_limit", 0, null)
        }
    }

    /**
     * 警告を表示します。
     */
    override fun showWarning(
        message: String?,
        params: Map<String, List<String>>?,
        listener: View.OnClickListener?
    ) {
        // A null message throws at the !!, and a key missing from SightDataCache returns early,
        // leaving the warning view as it was.
        val warning = SightDataCache.findTyped(message!!)
        if (warning == null) {
            return
        }
        binding!!.warning.applyWarning(warning, null, listener)
        binding!!.warning.setVisibility(View.VISIBLE)
    }

    override fun hideWarning() {
        binding!!.warning.setVisibility(View.GONE)
    }

    /**
     * Snackbarを表示します。
     */
    fun showSnackbar(message: String) {
        // スナックバーを表示
        val snackbar = Snackbar.make(binding!!.root, message, Snackbar.LENGTH_LONG)
        snackbar.animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
        // Anchoring places the snackbar above snackbarHost, the same view dimmed when the list is
        // full.
        snackbar.anchorView = binding!!.snackbarHost
        snackbar.show()
    }

    /**
     * フィルタをクリアします。
     */
    fun clearFilters() {
        // The clear button turns to the active color, the opposite of the base color both
        // selection handlers set, so its color tells whether a filter is on.
        binding!!.iconFilterClear.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconActiveColor"))
        filterAdapter?.let {
            it.selectedIds.clear()
            it.notifyDataSetChanged()
        }
        iconAdapter?.let {
            it.selectedItems.clear()
            it.notifyDataSetChanged()
        }
        val vm = viewModel
        vm.selectedCategories.clear()
        vm.selectedItems.clear()
        refreshList()
    }

    /**
     * アラームリストを更新します。
     */
    fun refreshList() {
        // Items come from the view model on each call; when present the list is shown, the warning
        // hidden and both buttons enabled.
        val items = viewModel.items
        if (items.isNotEmpty()) {
            binding!!.alarmList.visibility = View.VISIBLE
            hideWarning()
            alarmAdapter?.let {
                it.mValue = items
                it.notifyDataSetChanged()
            }
            binding!!.filterAll.setEnabled(true)
            binding!!.addButton.setEnabled(true)
        } else {
            binding!!.alarmList.visibility = View.GONE
            val vm = viewModel
            // The warning key depends on whether a filter is on: BA.Ga with a selection, BA.Fa
            // without. filterAll is disabled, while add stays enabled because an empty list is
            // below the limit.
            if (vm.selectedCategories.isNotEmpty() || vm.selectedItems.isNotEmpty()) {
                val extraParams: Map<String, List<String>>? = null
                showWarning(BA.Ga, extraParams, null)
            } else {
                val extraParams: Map<String, List<String>>? = null
                showWarning(BA.Fa, extraParams, null)
            }
            binding!!.filterAll.setEnabled(false)
            binding!!.addButton.setEnabled(true)
        }
    }

    //FilterTabAdapter.ItemListener(アイテムをクリックしたとき)
    override fun onItemSelected(item: String) {
        // Selecting an icon replaces any earlier icon and clears the category selection in both
        // adapter and view model, so at most one filter of either kind is active.
        binding!!.iconFilterClear.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))
        filterAdapter?.let {
            it.selectedIds.clear()
            it.notifyDataSetChanged()
        }
        iconAdapter?.let {
            it.selectedItems.clear()
            it.selectedItems.add(item)
            it.notifyDataSetChanged()
        }
        val vm = viewModel
        vm.selectedCategories.clear()
        vm.selectedItems.clear()
        vm.selectedItems.add(item)
        refreshList()
    }

    //AlarmCategoryAdapter.CategoryListener(カテゴリをクリックしたとき)
    override fun onCategoryChanged(category: AlarmCategory) {
        // Selecting a category clears the icon selection and keeps only this category, mirroring
        // onItemSelected.
        binding!!.iconFilterClear.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))
        iconAdapter?.let {
            it.selectedItems.clear()
            it.notifyDataSetChanged()
        }
        filterAdapter?.let {
            it.selectedIds.clear()
            it.selectedIds.add(category.id)
            it.notifyDataSetChanged()
        }
        val vm = viewModel
        vm.selectedCategories.clear()
        vm.selectedItems.clear()
        vm.selectedCategories.add(category.id)
        refreshList()
    }

    companion object {
        const val NO_FLAG = 0
    }
}
