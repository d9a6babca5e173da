/*
 * Shows a comparison of schedule occurrences in a RecyclerView, where each row pairs an existing
 * occurrence with an incoming one. getItemViewType picks a two-column row only when both sides
 * exist and their start times differ, and onCreateViewHolder inflates the matching layout for that
 * type. onBindViewHolder then fills the row: a single row describes whichever side is present and
 * may add a status string, while a double row shows both start times. Both row kinds choose a
 * parent or child icon by comparing an occurrence's sid with parentSid, and all dates are
 * formatted in the adapter's timeZone.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.RepeatScheduleModel
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.StringUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * parentSid drives every parent/child icon choice, and timeZone is used for both the year check
 * and the date formatting.
 */
class ComparisonAdapter(val context: Context, val parentSid: String, val timeZone: TimeZone) :
    SectionedListAdapter(mutableListOf()) {

    /**
     * Type 1 gets the single-column layout; any other value, which getItemViewType only produces
     * as 2, gets the two-column layout.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> {
                SingleViewHolder(LayoutInflater.from(context).inflate(R.layout.row_schedule_comparision_single, parent, false))
            }
            else -> {
                DoubleViewHolder(LayoutInflater.from(context).inflate(R.layout.row_schedule_comparision_double, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleViewHolder) {
            val entry = items[position] as RepeatScheduleModel.ComparisionGroupItem
            // evt prefers the existing side and falls back to the incoming one, so at least one
            // side must be set and its startTime must be non-null.
            val evt = entry.existing ?: entry.incoming!!

            // The current year is read in the adapter's zone to match the event year computed
            // below. An instant just before midnight at year's end in UTC already lies in the next
            // year in a zone ahead of UTC, so both years must come from one zone.
            val today = Calendar.getInstance().also { it.timeZone = timeZone }.get(Calendar.YEAR)
            holder.startTime.text = ResourceHelper.expandTemplate(context, Calendar.getInstance().also {
                it.timeZone = timeZone
                it.time = Date(evt.startTime!!)
            }.let {
                // Events in the current year use the shorter template key; any other year, past or
                // future, uses the not_this_year key.
                when(it.get(Calendar.YEAR) == today) {
                    true -> "format_schedule_detail_period_date"
                    else -> "format_schedule_detail_period_date_not_this_year"
                }
            }, null, StringUtils.fromTimestamp(evt.startTime!!), timeZone)

            // Both sides present means equal start times here (type 1), so the repeat icon is
            // shown and the status hidden; only existing gets a single-schedule icon with the once
            // status; only incoming gets the repeat icon with the new status.
            if (entry.existing != null) {
                if (entry.incoming != null) {
                    holder.bindRepeatType(evt.sid == parentSid)
                    // Visibility is set in every branch because a recycled holder may still carry
                    // the status text and visibility from an earlier row.
                    holder.status.visibility = View.GONE
                } else {
                    // An existing occurrence with no incoming counterpart gets the single-schedule
                    // icon in the common sub color instead of a parent/child icon.
                    holder.scheduleTypeIcon.setText(R.string.ICON_app_schedule_single)
                    holder.scheduleTypeIcon.setTextColor(ResourceHelper.getColor(context, "CommonIconSubColor"))
                    holder.status.text =
                        ResourceHelper.formatString(context, "schedule_repeat_group_date_once", null)
                    holder.status.visibility = View.VISIBLE
                }
            } else {
                holder.bindRepeatType(evt.sid == parentSid)
                holder.status.text =
                    ResourceHelper.formatString(context, "schedule_repeat_group_date_new", null)
                holder.status.visibility = View.VISIBLE
            }
        } else if (holder is DoubleViewHolder) {
            // Two-column rows are requested only when both sides are present; a null side would
            // still get the child icon, since a null sid never equals parentSid.
            val entry = items[position] as? RepeatScheduleModel.ComparisionGroupItem
            val old = entry?.existing
            val new = entry?.incoming

            // Each side picks its icon independently, so a pair can show a parent on one side and
            // a child on the other.
            if (old?.sid == parentSid) {
                holder.existingScheduleTypeIcon.setText(R.string.ICON_app_schedule_repeat_parent)
                holder.existingScheduleTypeIcon
                    .setTextColor(ResourceHelper.getColor(context, "ScheduleRepeatTypeIconParentColor"))
            } else {
                holder.existingScheduleTypeIcon.setText(R.string.ICON_app_schedule_repeat_child)
                holder.existingScheduleTypeIcon
                    .setTextColor(ResourceHelper.getColor(context, "ScheduleRepeatTypeIconChildColor"))
            }

            if (new?.sid == parentSid) {
                holder.newScheduleTypeIcon.setText(R.string.ICON_app_schedule_repeat_parent)
                holder.newScheduleTypeIcon
                    .setTextColor(ResourceHelper.getColor(context, "ScheduleRepeatTypeIconParentColor"))
            } else {
                holder.newScheduleTypeIcon.setText(R.string.ICON_app_schedule_repeat_child)
                holder.newScheduleTypeIcon
                    .setTextColor(ResourceHelper.getColor(context, "ScheduleRepeatTypeIconChildColor"))
            }

            // Unlike the single row, both dates use one template with no current-year check.
            holder.existingStartTime.text = ResourceHelper.expandTemplate(
                context,
                "format_schedule_detail_period_date",
                null,
                StringUtils.fromTimestamp(old?.startTime),
                timeZone
            )

            holder.newStartTime.text = ResourceHelper.expandTemplate(
                context,
                "format_schedule_detail_period_date",
                null,
                StringUtils.fromTimestamp(new?.startTime),
                timeZone
            )
        }

    }

    // 2 when both schedules exist with different start times, otherwise 1
    override fun getItemViewType(position: Int): Int {
        (items[position] as? RepeatScheduleModel.ComparisionGroupItem)?.let { diff ->
            diff.existing?.let { a ->
                diff.incoming?.let { b ->
                    return when(a.startTime != b.startTime) {
                        // These returns leave the function from inside the nested lets; a null
                        // incoming makes the inner let yield null, so the elvis below returns 1.
                        true -> 2
                        else -> 1
                    }
                }
            } ?: return 1
        } ?: return 1
    }

    /**
     * Views are looked up once at construction: existing side's icon and time, then the incoming
     * side's.
     */
    inner class DoubleViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val existingScheduleTypeIcon: QUANEFENAppIcon =
            itemView.findViewById(R.id.icon_existing_schedule_type)
        val existingStartTime: TextView = itemView.findViewById(R.id.txt_existing_start_time)

        val newScheduleTypeIcon: QUANEFENAppIcon =
            itemView.findViewById(R.id.icon_new_schedule_type)
        val newStartTime: TextView = itemView.findViewById(R.id.txt_new_start_time)
    }

    inner class SingleViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Sets glyph and color together, so a recycled view cannot keep a parent glyph with a
         * child color.
         */
        fun bindRepeatType(isParent: Boolean) {
            scheduleTypeIcon.setText(
                when(isParent) {
                    true -> R.string.ICON_app_schedule_repeat_parent
                    else -> R.string.ICON_app_schedule_repeat_child
                }
            )

            scheduleTypeIcon.setTextColor(when(isParent) {
                true -> ResourceHelper.getColor(context, "ScheduleRepeatTypeIconParentColor")
                else -> ResourceHelper.getColor(context, "ScheduleRepeatTypeIconChildColor")
            })
        }

        /**
         * Initialized at construction, before any bind can call bindRepeatType, though the method
         * is declared above these properties.
         */
        val scheduleTypeIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_schedule_type)
        val status: TextView = itemView.findViewById(R.id.txt_status)
        val startTime: TextView = itemView.findViewById(R.id.txt_start_time)
    }
}
