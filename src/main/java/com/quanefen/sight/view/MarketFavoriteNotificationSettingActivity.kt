/*
 * Lets the user choose a market notification timeframe from a wheel dialog, then save it or clear
 * all notifications through the presenter. onCreate loads the timeframes for the device time zone
 * and asks the presenter to load the notifications. deselectIds takes the stored times, builds the
 * picker and wires the clicks. selectIds records a save, shows a toast and closes. The picker's OK
 * button and the confirm button share selectedTimeframe. finish returns RESULT_OK with a refresh
 * flag, so the caller knows whether to reload.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.model.MarketFavoriteSetting
import app.error.TimeRange
import app.schedule.MarketNotificationPresenter
import app.sight.repository.SelectView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import v4.MarketNotificationHelper
import v4.StringUtils
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TimeZone

class MarketFavoriteNotificationSettingActivity: SightBaseActivity(), SelectView {
    private var noticesView: LinearLayout? = null
    private var timeframeText: TextView? = null
    var timeframeDialog: AlertDialog? = null
    var timeframePicker: NumberPicker? = null
    private var confirmButton: Button? = null

    var selectedTimeframe: MarketFavoriteSetting? = null
    /**
     * Only selectIds sets this. finish sends it back as the "REFRESH" extra.
     */
    private var refreshRequested = false

    private var timeframes = emptyList<MarketFavoriteSetting>()
    private var selectedTimes = emptyList<Int>()
    private val timeZone = TimeZone.getDefault()

    /**
     * Maps picker positions to settings. Position 0 is the "none" placeholder with time -1, and
     * position i+1 holds timeframes[i].
     */
    private var timeframeIndexMap: HashMap<Int, MarketFavoriteSetting> = LinkedHashMap()

    lateinit var presenter: MarketNotificationPresenter

     public override fun onLoadFinished() {
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    /**
     * Closing from the notices area, onLoadFinished or selectIds all pass through here, so the
     * result carries the refresh flag each time.
     */
    override fun finish() {
        val intent: Intent = android.support.v4.media.session.a_2.g(BA.intentBase, "MarketFavoriteNotificationSettingActivity")
        intent.putExtra("REFRESH", refreshRequested)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)

        setContentView(R.layout.activity_market_favorite_notification_setting)
        timeframes = MarketNotificationHelper.getMarketNotificationTimeframes(timeZone)
        // Uses the short zone name, in its daylight form when daylight time is in effect now.
        findViewById<TextView>(R.id.txt_timezone).text = timeZone.getDisplayName(timeZone.inDaylightTime(Date()), TimeZone.SHORT)
        noticesView = findViewById(R.id.view_notices)
        timeframeText = findViewById(R.id.txt_timeframe)
        confirmButton = findViewById(R.id.btn_confirm)

        setTitleText(R.string.p013_title)
        updateContentVisibility(true)

        presenter = MarketNotificationPresenter(this)
        presenter.loadMarketNotifications()
    }

    override fun selectIds(times: List<Int>) {
        refreshRequested = true

        selectedTimes = times
        ToastUtil.showBottomToast(200, getString(R.string.popup_message_setting_done))
        finish()
    }

    override fun deselectIds(times: List<Int>) {
        selectedTimes = times

        // The first stored time counts as the current choice. An empty list gives -1, which
        // matches the "none" placeholder.
        val selected = if (selectedTimes.isEmpty()) -1 else selectedTimes[0]
        selectedTimeframe = timeframes.find { selected == it.time } ?: MarketFavoriteSetting(TimeRange(-1, -1, -1, -1), timeZone, null, null)

        val layout = layoutInflater.inflate(R.layout.picker_fellowship_refine_activity, null) as LinearLayout
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setView(layout)
        timeframeDialog = dialogBuilder.create()
        timeframeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // One slot more than timeframes, for "none". For example, 3 timeframes give 4 labels at
        // positions 0..3.
        val values = Array(timeframes.size + 1) {
            ""
        }
        // A new map on each call, so no entries remain from an earlier call.
        timeframeIndexMap = HashMap()
        timeframeIndexMap[0] = MarketFavoriteSetting(TimeRange(-1, -1, -1, -1), timeZone, null, null)
        values[0] = ResourceUtil.getString(this, "format_notification_none", null)
        timeframes.forEachIndexed { index, timeframe ->
            values[index + 1] = ResourceUtil.getString(this, "format_timeframe", timeframe.timeframeLabel())
            timeframeIndexMap[index + 1] = timeframe
        }

        timeframePicker = layout.findViewById<NumberPicker>(R.id.picker_name)?.apply {
            minValue = 0
            maxValue = values.size - 1
            displayedValues = values
            // Without wrapping, the wheel stops at "none" and at the last timeframe.
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        noticesView?.setOnClickListener { finish() }
        // The timeframe row opens the picker at the saved timeframe.
        timeframeText?.setOnClickListener(unnamed.ClickHandler(this, 24))
        layout.findViewById<View>(R.id.button_picker_ok)!!.setOnClickListener {
            timeframePicker?.let {
                timeframeText?.text = values[it.value]

                // Positions run from 0 to values.size - 1, so every position has an entry in the
                // map.
                timeframeIndexMap[it.value]?.apply {
                    selectedTimeframe = this
                }

                timeframeDialog?.dismiss()
            }
        }

        selectedTimeframe?.let {
            // A time that is not found falls back to position 0, so the label reads "none".
            timeframeText?.text = values[indexOfTimeframe(it.time)]
        }
        confirmButton?.setOnClickListener {
            val currentTimeframe = selectedTimeframe
            showLoading()
            // A null choice, or any real time, is sent to addNotification. Only the placeholder
            // with time -1 removes all notifications.
            if (currentTimeframe == null || currentTimeframe.time != -1) {
                presenter.addNotification(currentTimeframe)
                val selected = selectedTimeframe
                // If the chosen time is not among the stored times, the label is reset to "none"
                // right after the add request.
                if (!selectedTimes.contains(selected?.time)) {
                    timeframeText?.text = StringUtils.getString(this, R.string.format_notification_none)
                }
            } else {
                presenter.removeAllAppendedNotifications()
            }
        }
    }

    /**
     * Walks the map in insertion order and returns the position of the first setting with this
     * time, or DEFAULT_INDEX (the "none" entry). For example, the time of timeframes[1] gives 2.
     */
    fun indexOfTimeframe(time: Int): Int {
        for ((index, timeframe) in timeframeIndexMap) {
            if (timeframe.time == time) {
                return index
            }
        }
        return DEFAULT_INDEX
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
