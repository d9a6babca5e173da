/*
 * Binds each TimeRange in the inherited item list to a row that shows its start and end hours as
 * formatted times in the device's default time zone. A placeholder appears when an hour is unset.
 * Taps on the start box, the end box and the delete button go to click-listener objects that carry
 * this adapter, the row position and a numeric code; the two time boxes also carry the slot.
 * Per-slot flags choose which alert icons appear. The alert type's ordinal chooses whether to show
 * the overlap message, the backward message or neither.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActivityClickListener
import app.listeners.GenericClickListener
import app.adapter.ClickAction as CheckBoxClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils
import widget.TimeRange
import java.util.TimeZone

/**
 * Adapter for list of timeframe user can select to be notified.
 */
class TimeSelectAdapter(val context: Context, val listener: TimeSelectListener)
    : BaseListAdapter() {

    /**
     * Read once when the adapter is built, so every row formats with this same zone.
     */
    val timeZone: TimeZone = TimeZone.getDefault()

    // region BaseListAdapter methods

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if given another holder type; onCreateViewHolder only creates
        // TimeRowHolder.
        holder as TimeSelectAdapter.TimeRowHolder
        val slot = items[position] as TimeRange
        val timeZone = timeZone
        val context = context

        // Start Time
        if (slot.startTime != -1) {
            // A value of -1 marks an unset hour. A set hour, such as 9, is turned into a calendar
            // time in this zone by DateUtil, and its milliseconds are passed to the format_time
            // string.
            holder.startTimeText.text =
                    ResourceUtil.getFormattedString(context, "format_time", null,
                            StringUtils.formatArgs(DateUtil
                                    .getTimeAtHourInZone(slot.startTime, timeZone.id)
                                    .timeInMillis))
        } else {
            holder.startTimeText.text = ResourceUtil.getString(context, "common_picker_placeholder", null)
        }

        // End Time
        if (slot.endTime != -1) {
            // The same -1 rule as the start time, applied to endTime.
            holder.endTimeText.text =
                    ResourceUtil.getFormattedString(context, "format_time", null,
                            StringUtils.formatArgs(DateUtil
                                    .getTimeAtHourInZone(slot.endTime, timeZone.id)
                                    .timeInMillis))
        } else {
            holder.endTimeText.text = ResourceUtil.getString(context, "common_picker_placeholder", null)
        }

        // The position is captured at bind time and stays in the listener until the row is
        // rebound. Both time boxes pass code 2 with the slot; the delete button passes code 4
        // without it.
        holder.startTimeContainer.setOnClickListener(GenericClickListener(this, position, 2, slot))
        holder.endTimeContainer.setOnClickListener(CheckBoxClickListener(this, position, 2, slot))
        holder.deleteButton.setOnClickListener(ActivityClickListener(position, 4, this))

        // Each icon is set both ways because a recycled row could still show the previous slot's
        // state.
        if (slot.startAlert) holder.startAlertIcon.visibility = View.VISIBLE
        else holder.startAlertIcon.visibility = View.GONE
        if (slot.endAlert) holder.endAlertIcon.visibility = View.VISIBLE
        else holder.endAlertIcon.visibility = View.GONE

        // The branch is on the enum's ordinal, so cases 0, 1 and 2 depend on the declaration order
        // of the alert type. Any other ordinal leaves the warning layout as the recycled row last
        // had it.
        when (slot.alertType.ordinal) {
            // No problem with this range.
            0 -> {
                holder.alertRangeLayout.visibility = View.GONE
            }
            // The range overlaps another one.
            1 -> {
                holder.alertRangeLayout.visibility = View.VISIBLE
                holder.alertLabel.text = ResourceUtil.getString(context, "error_timeframe_overlap", null)
            }
            // The range runs backward.
            2 -> {
                holder.alertRangeLayout.visibility = View.VISIBLE
                holder.alertLabel.text = ResourceUtil.getString(context, "error_timeframe_backward", null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's own context instead of the parent's.
        TimeRowHolder(LayoutInflater.from(context).inflate(
                R.layout.row_market_sales_notification_time_select, parent, false)).apply {
            return this
        }
    }

    // endregion

    // region Provides a reference to each view in the list item.

    /**
     * View Holder for rows.
     */
    inner class TimeRowHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        /**
         * All row views are looked up once when the holder is created, so binding only sets text,
         * visibility and listeners.
         */
        val startTimeContainer: RoundedCornersRelativeLayout =
                rowView.findViewById(R.id.view_start_time)

        val startTimeText: TextView = rowView.findViewById(R.id.txt_start_time)

        val endTimeContainer: RoundedCornersRelativeLayout =
                rowView.findViewById(R.id.view_end_time)

        val endTimeText: TextView = rowView.findViewById(R.id.txt_end_time)

        val deleteButton: QUANEFENAppIcon = rowView.findViewById(R.id.btn_delete)

        val startAlertIcon: QUANEFENAppIcon = rowView.findViewById(R.id.alert_start_time)

        val endAlertIcon: QUANEFENAppIcon = rowView.findViewById(R.id.alert_end_time)

        val alertRangeLayout: LinearLayout = rowView.findViewById(R.id.view_alert_time_range)

        val alertLabel: TextView = rowView.findViewById(R.id.txt_label_alert)
    }

    // endregion

    /**
     * Receives the edits made in a time row.
     */
    interface TimeSelectListener {

        fun onStartTimeChanged(position: Int, hour: Int)

        fun onEndTimeChanged(position: Int, hour: Int)

        fun onRowDeleted(position: Int)
    }
}
