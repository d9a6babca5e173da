/*
 * Shows and edits a market sales notification setting: the interval (none, daily or hourly), the
 * time frame for hourly alerts (all or specified), one hour for daily alerts, and the hour ranges
 * for specified hourly alerts. onCreate binds the views and list adapters, then creates and starts
 * a SalesNotificationPresenter. When a setting arrives through showSales, the screen fills its
 * texts, shows or hides sections, rebuilds viewModel.alerts from the slot ids, and builds the
 * interval, time frame and hour picker dialogs. Row edits from TimeSelectAdapter come back through
 * onStartTimeChanged, onEndTimeChanged and onRowDeleted, and the start and end callbacks share one
 * picker dialog. Every exit goes through finish, which returns RESULT_OK with a REFRESH flag.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MarketCautionAdapter
import app.adapter.OptionAdapter
import app.adapter.TimeSelectAdapter
import app.listeners.ActivityClickListener
import app.listeners.DialogShowClickListener
import app.listeners.DialogShowClickListener2
import app.listeners.MarketNotificationOptionListener
import app.listeners.MarketSalesSelectionCallback
import app.listeners.MultiActionClickListener2
import app.model.ZonedTime
import app.schedule.SalesNotificationPresenter
import app.sight.repository.SalesView
import app.ui.listeners.OnClickDispatcher
import app.ui2.AppUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.SalesNotificationParam
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Date
import java.util.TimeZone
import unnamed.ActionClickListener
import unnamed.ClickDispatcher
import util001.framework.init.BA
import widget.AlertScheduleViewModel
import widget.IdComparator
import widget.TimeRange

class MarketSalesNotificationSettingActivity : SightBaseActivity(), SalesView, TimeSelectAdapter.TimeSelectListener {

    /**
     * Replaced in onCreate by a new presenter that is bound to this activity as its SalesView.
     */
    var presenter: SalesNotificationPresenter? = null

    // 告知時間の間隔
    var intervalView: LinearLayout? = null
    // 告知時間の間隔選択時間
    var hourSelectView: LinearLayout? = null
    // 告知する時間帯
    var timeframeView: LinearLayout? = null
    // 時間帯設定
    var hourlySettingView: LinearLayout? = null

    var intervalText: TextView? = null
    var hourSelectText: TextView? = null
    var timeframeText: TextView? = null
    /**
     * Dialog built once per showSales and shared by the start-time and end-time edits of every
     * row, so its OK listener is rebound before each show.
     */
    var pickerDialog: AlertDialog? = null
    /**
     * Index into the values array built in showSales, whose order follows viewModel.hourSlots, so
     * findIndexBySlotId converts a slot id into a picker position.
     */
    var hourPicker: NumberPicker? = null
    var confirmButton: Button? = null

    var timeRangeView: LinearLayout? = null
    var addTimeRangeButton: RoundedCornersLinearLayout? = null
    var timeRangeList: RecyclerView? = null
    var timeRangeAdapter: TimeSelectAdapter? = null

    /**
     * Holds no fixed listener; onStartTimeChanged and onEndTimeChanged each set one that carries
     * the row position being edited.
     */
    var pickerOkButton: View? = null

    // 送出する時間
    var selectedTime: ZonedTime? = null
    /**
     * Set only by hideSales, just before finish copies it into the result intent as REFRESH;
     * onLoadFinished finishes with it left unchanged.
     */
    var refreshNeeded: Boolean = false

    var warningAdapter: MarketCautionAdapter? = null
    var warningList: RecyclerView? = null

    var intervalAdapter: OptionAdapter? = null
    var timeframeAdapter: OptionAdapter? = null

    /**
     * Read once when the activity is created, so the abbreviation shown on screen does not follow
     * a zone change made while the screen is open.
     */
    internal val timeZone: TimeZone = TimeZone.getDefault()
    /**
     * Holds the hour slots, the editable alert ranges and the overlap state that showSales and the
     * row callbacks both read and change.
     */
    val viewModel: AlertScheduleViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {

        if (isFinishing) {
            return
        }

        super.onCreate(savedInstanceState)
        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)
        setContentView(R.layout.activity_market_sales_notification_setting)

        // タイムゾーンを表示
        val date = Date()
        // The daylight or standard abbreviation is chosen by whether the current moment falls in
        // daylight time, so a zone that uses summer time shows its summer name only during that
        // period.
        findViewById<TextView>(R.id.txt_timezone).text =
            timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT)

        // 告知時間の間隔
        intervalView = findViewById<LinearLayout>(R.id.view_interval)
        // 告知時間の間隔選択時間
        hourSelectView = findViewById<LinearLayout>(R.id.view_hour_select)
        // 告知する時間帯
        timeframeView = findViewById<LinearLayout>(R.id.view_timeframe)
        // 時間帯設定
        hourlySettingView = findViewById<LinearLayout>(R.id.view_hourly_setting)


        intervalText = findViewById(R.id.txt_time_span)
        hourSelectText = findViewById(R.id.txt_time_hour_select)
        timeframeText = findViewById(R.id.txt_timeframe)
        confirmButton = findViewById(R.id.btn_confirm)

        timeRangeList = findViewById(R.id.list_time_range)
        timeRangeView = findViewById<LinearLayout>(R.id.view_time_range_select)
        addTimeRangeButton = findViewById<RoundedCornersLinearLayout>(R.id.button_add_time_range)
        warningList = findViewById(R.id.list_warning)
        if (warningList != null) {
            AppUtils.setLinearLayoutManager(1, warningList!!)
        }
        warningAdapter = MarketCautionAdapter(this)
        warningList?.adapter = warningAdapter
        val items = listOf(
            "e002_caution_01",
            "e002_caution_02"
        )
        warningAdapter?.setItems(items)

        if (timeRangeList != null) {
            AppUtils.setLinearLayoutManager(1, timeRangeList!!)
        }
        // The activity is passed twice: as a context and as the TimeSelectListener that gets the
        // row start, end and delete events.
        timeRangeAdapter = TimeSelectAdapter(this, this)
        timeRangeList?.adapter = timeRangeAdapter
        addTimeRangeButton?.setOnClickListener(ClickDispatcher(this, 25))

        presenter?.start()
        setTitleText(R.string.p013_title)
        updateContentVisibility(true)

        // The views and adapters above are bound before the presenter is created and started, so
        // the fields that the SalesView callbacks use are already set.
        presenter = SalesNotificationPresenter(this)
        presenter!!.start()
    }

    /**
     * Leaves with the slide-to-bottom animation; because it goes through the overridden finish,
     * the result still carries the current REFRESH value.
     */
    override fun onLoadFinished() {
        this.finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun showSales(setting: SalesNotificationParam) {
        // All three labels are reset to the placeholder first, so any branch below that sets no
        // text leaves the placeholder rather than a stale value.
        val defaultText = ResourceUtil.ResourceHelper.formatString(this, "common_picker_placeholder", null)
        intervalText?.text = defaultText
        timeframeText?.text = defaultText
        hourSelectText?.text = defaultText

        // Hourly shows the range settings and hides the single-hour row, daily does the opposite,
        // and disable hides both. Any other value hides both and disables the confirm button.
        when (setting.interval) {
            "hourly" -> {
                // 課金していない場合は、保存ボタンを無効にする
                if (!SightApplication.isPremium()) {
                    confirmButton?.isEnabled = false
                }
                intervalText?.text = ResourceUtil.ResourceHelper.formatString(this, "format_interval_hour", null)
                hourSelectView?.visibility = View.GONE
                hourlySettingView?.visibility = View.VISIBLE
            }
            "daily" -> {
                intervalText?.text = ResourceUtil.ResourceHelper.formatString(this, "format_interval_day", null)
                hourSelectView?.visibility = View.VISIBLE
                hourlySettingView?.visibility = View.GONE
            }
            "disable" -> {
                intervalText?.text = ResourceUtil.ResourceHelper.formatString(this, "format_notification_none", null)
                hourSelectView?.visibility = View.GONE
                hourlySettingView?.visibility = View.GONE
            }
            else -> {
                hourSelectView?.visibility = View.GONE
                hourlySettingView?.visibility = View.GONE
                confirmButton?.isEnabled = false
            }
        }

        val isHourly = setting.interval == "hourly"
        // The stored time range is only consulted for hourly alerts; for any other interval the
        // subject is an empty string, which falls to the else branch and hides the range list.
        when (if (!isHourly) "" else setting.timeRange) {
            "all" -> {
                timeframeText?.text = ResourceUtil.ResourceHelper.formatString(this, "format_timeframe_all", null)
                timeRangeView?.visibility = View.GONE
            }
            "specify" -> {
                timeframeText?.text = ResourceUtil.ResourceHelper.formatString(this, "format_timeframe_select", null)
                val realtedAlerts = viewModel.alerts
                if (!isHourly) {
                    // 時間固定通知
                    timeRangeView?.visibility = View.GONE
                } else {
                    val timeRangeValues = setting.timeRangeValue
                    // Cleared before rebuilding, so a second showSales call does not duplicate
                    // rows.
                    realtedAlerts.clear()

                    // With no slot ids the alert list stays empty, but the range section is still
                    // shown so rows can be added.
                    if (!timeRangeValues.isEmpty()) {
                        val hours = LinkedHashMap<Int, Int>()
                        for (slotId in timeRangeValues) {
                            // Keys are slot ids, so a duplicated id in the setting collapses to
                            // one entry.
                            hours[slotId] = viewModel.findSlotById(slotId).hour
                        }
                        // toMap keeps the order produced by IdComparator, and the grouping loop
                        // below relies on that order.
                        val list = hours.toList().sortedWith(IdComparator())
                        val groupedList = list.toMap()

                        var buffer: MutableList<Int> = mutableListOf()
                        val rangeList: MutableList<List<Int>> = mutableListOf()

                        // 連続する時間をひとつの範囲にまとめる
                        for ((k, hour) in groupedList) {
                            buffer.add(k)
                            // A range closes when no entry anywhere in the map has the next hour.
                            // For hours 9, 10, 11 and 15 visited in that order, 9 and 10 are
                            // followed (10 and 11 exist), 11 closes the range [9, 10, 11] because
                            // 12 is absent, and 15 closes [15].
                            if (!groupedList.containsValue(hour + 1)) {
                                rangeList.add(buffer.toList())
                                buffer = mutableListOf()
                            }
                        }

                        for (range in rangeList) {
                            val startId = range.first()
                            val endId = range.last()
                            // Each range keeps its first and last slot id as the edit endpoints,
                            // plus the full id list.
                            realtedAlerts.add(TimeRange(startId, endId, range))
                        }
                        // Runs after the whole list is rebuilt, so overlaps are judged across all
                        // the new ranges at once.
                        viewModel.recomputeOverlaps()
                    }
                    timeRangeView?.visibility = View.VISIBLE
                }
                timeRangeAdapter?.setItems(realtedAlerts)
            }
            else -> {
                timeframeText?.text = ResourceUtil.ResourceHelper.formatString(this, "common_picker_placeholder", null)
                timeRangeView?.visibility = View.GONE
            }
        }

        // A single hour is only shown when the setting holds exactly one slot id; with zero or
        // several ids the label is the placeholder and selectedTime is null.
        if (setting.timeRangeValue.size == 1) {
            val selectedSlot = setting.timeRangeValue.firstOrNull() ?: 0
            val basicTime = viewModel.findSlotById(selectedSlot)
            hourSelectText?.text = ResourceUtil.ResourceHelper.expandTemplate(
                this,
                "format_time",
                null,
                listOf(basicTime.timeMillis)
            )
            selectedTime = viewModel.findSlotById(selectedSlot)
        } else {
            hourSelectText?.text = ResourceUtil.ResourceHelper.formatString(this, "common_picker_placeholder", null)
            selectedTime = null
        }

        // 告知時間間隔　
        val options: MutableList<OptionAdapter.Option> = mutableListOf()
        options.add(OptionAdapter.Option("disable", getString(R.string.format_notification_none), false))
        options.add(OptionAdapter.Option("daily", getString(R.string.format_interval_day), false))
        options.add(OptionAdapter.Option("hourly", getString(R.string.format_interval_hour), true))
        // Null when the stored interval matches none of the three values, and the adapter gets
        // that null.
        val interval = options.firstOrNull { it.value == setting.interval }

        // This local shadows the intervalView field, so the click listener on the following lines
        // is attached through this.intervalView to the row in the layout, not to the dialog's
        // view.
        val intervalView: LinearLayout = layoutInflater.inflate(R.layout.dialog_setting, null) as LinearLayout
        val intervalBuilder=AlertDialog.Builder(this).apply {
            setView(intervalView)
        }
        val intervalDialog = intervalBuilder.create()
        intervalDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        intervalView.findViewById<TextView>(R.id.txt_title)!!.setText(R.string.e002_setting_interval)
        // Both dialogs inflate the same dialog_setting layout, so each one looks up its own title
        // and list inside its own inflated view.
        val intervalSettingList = intervalView.findViewById<RecyclerView>(R.id.recycler_setting)!!

        intervalSettingList.isNestedScrollingEnabled = false
        intervalSettingList.setLayoutManager(LinearLayoutManager(this));
        intervalAdapter = OptionAdapter(this, interval,
            MarketNotificationOptionListener(intervalDialog, this, options))
        intervalSettingList.adapter = intervalAdapter
        intervalAdapter?.setItems(options)
        // 告知時間間隔　end

        this.intervalView?.setOnClickListener(DialogShowClickListener(intervalDialog, 0))

        // 告知する時間帯
        val timeframes: ArrayList<OptionAdapter.Option> = arrayListOf()
        timeframes.add(OptionAdapter.Option("all", getString(R.string.format_timeframe_all), false))
        timeframes.add(OptionAdapter.Option("specify", getString(R.string.format_timeframe_select), false))

        // A time frame is only matched for hourly alerts, which mirrors the subject chosen for the
        // time frame branch above.
        val timeframe = if (setting.interval == "hourly") {
            timeframes.firstOrNull { it.value == setting.timeRange }
        } else {
            null
        }



        val timeframeView: LinearLayout= layoutInflater.inflate(R.layout.dialog_setting, null) as LinearLayout
        val timeframeBuilder = AlertDialog.Builder(this).apply {
            setView(timeframeView)
        }
        val timeframeDialog = timeframeBuilder.create()
        timeframeDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        timeframeView.findViewById<TextView>(R.id.txt_title)!!.setText(R.string.p013_setting_timeframe)
        val timeRangeRecyclerView = timeframeView.findViewById<RecyclerView>(R.id.recycler_setting)!!

        timeRangeRecyclerView.isNestedScrollingEnabled = false
        timeRangeRecyclerView.setLayoutManager(LinearLayoutManager(this));
        timeframeAdapter = OptionAdapter(this, timeframe,
            MarketSalesSelectionCallback(timeframeDialog, this, timeframes))
        timeRangeRecyclerView.adapter = timeframeAdapter
        timeframeAdapter?.setItems(timeframes)


        this.timeframeView?.setOnClickListener(DialogShowClickListener2(timeframeDialog, 0))
        // 告知する時間帯 end

        val pickerView = layoutInflater
            .inflate(R.layout.picker_fellowship_refine_activity, null) as LinearLayout

        pickerOkButton = pickerView.findViewById(R.id.button_picker_ok)
        val builder=AlertDialog.Builder(this).apply {
            setView(pickerView)
        }
        pickerDialog = builder.create()
        pickerDialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        // One label per hour slot, in viewModel.hourSlots order; the picker's index and the index
        // from findIndexBySlotId both refer to this order.
        val values = arrayOfNulls<String>(viewModel.hourSlots.size)
        var index = 0
        for (hour in viewModel.hourSlots) {
            values[index++] = ResourceUtil.ResourceHelper.expandTemplate(
                this, "format_time", null,
                listOf(hour.timeMillis)
            )
        }

        hourPicker = pickerView.findViewById<NumberPicker>(R.id.picker_name)?.apply {
            minValue = 0
            maxValue = values.size - 1
            displayedValues = values
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        // The same labels are handed to the single-hour row's click handler, so it shows the same
        // text as the hour picker.
        hourSelectView?.setOnClickListener(OnClickDispatcher(10, this, values))

        // selectedTime is cleared when the setting has no single slot, so only the current
        // setting's time lands here.
        if (selectedTime != null) {
            // Writes the same label that was set from selectedTime above, but taken from the
            // values array by the slot's index.
            hourSelectText?.text = values[viewModel.findIndexBySlotId(selectedTime!!.code)]
        }
        // Confirm uses a different listener class than the add-range button above, even though
        // both take the same constant.
        confirmButton?.setOnClickListener(ActionClickListener(this, 25))
    }

    override fun hideSales() {
        refreshNeeded = true
        // Confirms the save to the user before the screen closes with REFRESH set to true.
        ToastUtil.showBottomToast(200, getString(R.string.popup_message_setting_done))
        this.finish()
    }

    override fun onEndTimeChanged(position: Int, id: Int) {
        // A negative id leaves the picker at whatever value it showed last.
        if (id >= 0) {
            hourPicker?.value = viewModel.findIndexBySlotId(id)
        }
        // The OK listener is rebound on each call so it targets this row's position and the end
        // side; onStartTimeChanged binds a different listener for the start side.
        pickerOkButton?.setOnClickListener(ActivityClickListener(position, 2, this))
        pickerDialog?.show()
    }

    override fun onRowDeleted(position: Int) {
        // The overlaps are recomputed right after the removal, so the confirm state and the
        // refreshed list reflect the list without that row.
        viewModel.alerts.removeAt(position)
        viewModel.recomputeOverlaps()
        val list = viewModel.alerts
        confirmButton?.isEnabled = viewModel.canAlert()
        timeRangeAdapter?.setItems(list)
    }

    override fun onStartTimeChanged(position: Int, id: Int) {
        if (id >= 0) {
            // Same preset rule as onEndTimeChanged: only a non-negative id moves the picker.
            hourPicker?.value = viewModel.findIndexBySlotId(id)
        }
        pickerOkButton?.setOnClickListener(MultiActionClickListener2(position, 1, this))
        pickerDialog?.show()
    }

    override fun finish() {
        // Every exit, including hideSales and onLoadFinished, builds this intent so the caller
        // always gets RESULT_OK and the current REFRESH value.
        val intent = a_2.g(BA.intentPrefix, "MarketSalesNotificationSettingActivity").apply {
            putExtra("REFRESH", refreshNeeded)
        }
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    companion object {

        const val defaultIndex = 0
    }
}
