/*
 * Shows the repeat entries of one schedule as rows in a RecyclerView. The constructor hands the
 * schedule's repeat entries to the base adapter. onCreateViewHolder inflates a row, and
 * RepetitionViewHolder looks up its views once. onBindViewHolder reads the entry at each position
 * directly from the schedule, then sets the parent or child icon, the start date, an RSVP icon and
 * a cancel or lock status icon, and routes row clicks to a SwitchClickListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ListingModel
import app.ui2.SwitchClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import v4.StringUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class RepeatScheduleAdapter(
    val context: Context,
    val schedule: ListingModel.Schedule?,
    val listener: RepetitionClickListener?
) : SectionedListAdapter(ArrayList()) {
    init {
        // This is the same list that onBindViewHolder indexes by position. It is null when the
        // schedule or its repeat info is absent.
        this.setItems(schedule?.repeatInfo?.entries)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // With a safe cast, any other holder type gives a null vh, so every view update below is
        // skipped.
        val vh = holder as? RepetitionViewHolder

        /*
         * BIND ENTRY TO INFO CELL
         */
        // get the entry
        val entry = this.schedule?.repeatInfo?.entries?.get(position)

        vh?.typeIcon?.let { iconView ->
            // set repetition icon based on parent/child
            var icon = R.string.ICON_app_schedule_repeat_child
            // Only the entry whose id equals parentSid gets the parent icon. Every other entry
            // gets the child icon.
            if (entry?.id == schedule?.repeatInfo?.parentSid) {
                icon = R.string.ICON_app_schedule_repeat_parent
            }
            iconView.setText(icon)
        }

        // Uses the same parent test as the icon. The parent is tinted with the accent color, which
        // is looked up by name, and children with the disabled text color.
        vh?.typeIcon?.let { iconView ->
            // parent schedule emphasized
            val colorId =
                if (entry?.id == this.schedule?.repeatInfo?.parentSid) {
                    "ThemeAccentColor"
                } else
                    BA.TEXT_DISABLE_COLOR
            iconView.setTextColor(
                ResourceUtil.getColor(context, colorId)
            )
        }

        // start time parse
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        // The Calendar is reused. The current year is read first, then the time is moved to the
        // entry's start. The entry and its startTime must be non-null here, or !! throws. For
        // example, an entry starting in 2023 viewed in 2024 gives 2023 ≠ 2024.
        now.time = Date(entry!!.startTime!!.toLong())
        val entryYear = now.get(Calendar.YEAR)

        // Years that differ select the template that includes the year. Dates in the current year
        // use the shorter one.
        vh?.startTimeText?.let { view ->
            val template =
                if (entryYear != thisYear)
                    "format_schedule_detail_period_date_not_this_year"
                else
                    "format_schedule_detail_period_date"

            view.text = ResourceUtil.expandTemplate(
                this.context, template,
                null, StringUtils.asFormatArgs(entry.startTime)
            )
        }

        // set all RSVP icons to gone, then re-show depending on schedule values
        vh?.acceptedIcon?.visibility = View.GONE
        // Holders are recycled, so every RSVP icon is hidden first. Otherwise a previous row's
        // icon would stay visible.
        vh?.declinedIcon?.visibility = View.GONE
        vh?.unansweredIcon?.visibility = View.GONE
        // show RSVP icons if more than one member
        if ((this.schedule?.members?.size ?: 0) > 1) {
            // Status 1 means accepted, 2 declined, and 0 or 3 unanswered. Any other value or null
            // leaves all three hidden. With one member or none, no icon is shown.
            when (entry.mode?.status) {
                1 -> vh?.acceptedIcon?.visibility = View.VISIBLE
                2 -> vh?.declinedIcon?.visibility = View.VISIBLE
                0, 3 -> vh?.unansweredIcon?.visibility =
                    View.VISIBLE
            }
        }

        // Canceled is checked before closed, so an entry that is both shows the alert triangle.
        if (entry.canceled == true) {
            vh?.let {
                it.statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                it.statusIcon.background = null
            }
            vh?.statusIcon?.setTextColor(
                ResourceUtil.getColor(this.context, "ScheduleStatusIconCancelColor")
            )
            vh?.statusIcon?.visibility = View.VISIBLE
        } else if (entry.closed == true) {
            vh?.let {
                it.statusIcon.setText(R.string.ICON_app_symbol_lock)
                it.statusIcon.background = null
            }
            vh?.statusIcon?.setTextColor(
                ResourceUtil.getColor(this.context, "ScheduleStatusIconCloseColor")
            )
            vh?.statusIcon?.visibility = View.VISIBLE
        } else {
            // Hiding the icon here clears one left over from a recycled canceled or closed row.
            vh?.statusIcon?.visibility = View.GONE
        }

        // clicks
        vh?.itemView?.setOnClickListener(
            SwitchClickListener(28, this, entry
            ))
    }

    /**
     * The view type is ignored, so every row uses the same layout. Passing false lets RecyclerView
     * attach the row itself.
     */
    override fun onCreateViewHolder(parent: RecyclerView, i: Int): RecyclerView.ViewHolder {
        return RepetitionViewHolder(
            LayoutInflater
                .from(this.context)
                .inflate(R.layout.row_repetition_schedule, parent, false)
        )
    }

    inner class RepetitionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeIcon: QUANEFENAppIcon
        val startTimeText: TextView
        val acceptedIcon: QUANEFENAppIcon
        val declinedIcon: QUANEFENAppIcon
        val unansweredIcon: QUANEFENAppIcon
        val statusIcon: QUANEFENAppIcon

        init {
            typeIcon = view.findViewById(R.id.icon_schedule_type)
            startTimeText = view.findViewById(R.id.txt_start_time)
            acceptedIcon = view.findViewById(R.id.icon_accepted)
            declinedIcon = view.findViewById(R.id.icon_declined)
            unansweredIcon = view.findViewById(R.id.icon_unanswered)
            val icon: QUANEFENAppIcon = view.findViewById(R.id.icon_nav_next)
            statusIcon = view.findViewById(R.id.icon_status)
        }
    }

    interface RepetitionClickListener {
        fun onRepetitionClick(entry: ListingModel.ScheduleEntry)
    }
}
