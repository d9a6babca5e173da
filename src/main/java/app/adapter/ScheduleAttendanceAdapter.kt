/*
 * Binds a list of schedule entries to rows that show the start time, an attendance radio group,
 * the member's job icon and comment, and a cancel or close status. Each bind first resets the row
 * to its open state, then overrides the icon, status text, dimming and click targets when the
 * entry is canceled or closed. Answer changes go through a ScheduleCheckListener attached per
 * bind, and taps reach the Listener as either onScheduleSelected or onRetry.
 */
package app.adapter

import app.activity.SightDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ListingModel
import app.ui.util.FontCache

class ScheduleAttendanceAdapter(
    val context: Context,
    val schedules: List<ListingModel.ScheduleEntry>,
    val listener: Listener,
) : BaseListAdapter() {

    class AttendanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTimeText: TextView = view.findViewById(R.id.txt_start_time)

        val statusView: View = view.findViewById(R.id.view_schedule_status)
        val statusText: TextView = view.findViewById(R.id.txt_schedule_status)
        val attendanceGroup: RadioGroup = view.findViewById(R.id.group_radio_attendance)
        val yesButton: RadioButton = view.findViewById(R.id.btn_radio_status_yes)
        val noButton: RadioButton = view.findViewById(R.id.btn_radio_status_no)
        val unansweredButton: RadioButton = view.findViewById(R.id.btn_radio_status_unanswered)
        val jobIcon: ImageView = view.findViewById(R.id.img_job)
        val nextIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_next)
        val commentText: TextView = view.findViewById(R.id.txt_comment)


        /**
         * Maps a member's join value to the radio button to check. 1 gives yes and 2 gives no;
         * both 0 and 3 give unanswered, and any other value yields 0.
         */
        fun buttonIdFor(status: Int): Int {
            return when (status) {
                1 -> yesButton.id
                2 -> noButton.id
                0 -> unansweredButton.id
                // maybe という選択肢はないため、空欄扱いとします
                3 -> unansweredButton.id
                else -> 0
            }
        }
    }

    /**
     * Hands the same schedule list to the base adapter, so it and schedules[position] index the
     * same entries.
     */
    init {
        setItems(schedules)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_schedule_attendance_list, parent, false)
        return AttendanceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? AttendanceViewHolder
        // The entry is read before the holder type check, so position must be inside schedules
        // even for other holder types.
        val schedule = schedules[position]
        if (vh == null) return
        val context = context
        // The start time is wrapped in a one-element list as the template's argument list.
        val startDate = listOf(schedule.startTime)
        vh.startTimeText.text = ResourceUtil.expandTemplate(
            context,
            "format_schedule_start_date",
            null,
            startDate
        )

        //
        // 出席ステータス　(参加 / 不参加 / 未回答 / その他(未回答と同列)）
        //
        vh.yesButton.tag = 1
        // The tags are 1, 2 and 0, matching the join values that buttonIdFor maps back to these
        // buttons.
        vh.noButton.tag = 2
        // maybe は 未回答と同列に扱う
        vh.unansweredButton.tag = 0

        val typefaceIcon = FontCache.loadTypeface(
            context, context.getString(R.string.font_app)
        )
        vh.yesButton.typeface = typefaceIcon
        vh.noButton.typeface = typefaceIcon
        vh.unansweredButton.typeface = typefaceIcon

        vh.attendanceGroup.apply {
            // The listener is replaced on every bind so a recycled row reports changes for the
            // entry now shown. The stored join value is checked only when the entry has a member.
            setOnCheckedChangeListener(ScheduleCheckListener(this@ScheduleAttendanceAdapter, schedule, vh))
            schedule.member?.let { member ->
                val rbId = vh.buttonIdFor(member.join.toInt())
                check(rbId)
            }
        }

        // ジョブは member の job と一致するものを探す
        val scheduleJob = SightDataCache.getScheduleItems().firstOrNull {
            schedule.member?.job?.let { job -> it.code == job } ?: false
        }

        // With no member, no job, or no schedule item whose code equals the job, the lookup yields
        // null and the icon resource falls back to 0.
        val jobAttrId = scheduleJob?.let { job ->
            ResourceUtil.getAttrId(context, job.iconKey)
        } ?: 0

        vh.jobIcon.apply {
            setImageResource(jobAttrId)
        }


        // コメントがある場合は表示
        val member = schedule.member
        // A null member and an empty comment both show the placeholder string.
        if (member != null && member.comment.isNotEmpty()) {
            vh.commentText.text = member.comment
        } else {
            vh.commentText.text = ResourceUtil.formatString(context, "s014_comment_empty", null)
        }

        //
        // ステータス情報
        //
        val isCanceled = schedule.canceled == true
        // canceled and closed are compared with true, so null counts as neither.
        val isClosed = schedule.closed == true

        // Default next-arrow and answer button state, reset here because a recycled row may still
        // show the lock or alert icon and send its answers to onRetry.
        vh.nextIcon.apply {

            setText(R.string.ICON_app_action_next)
            background = null
            setOnClickListener { listener.onScheduleSelected(schedule) }
        }
        vh.yesButton.setOnClickListener(null)
        vh.noButton.setOnClickListener(null)
        vh.unansweredButton.setOnClickListener(null)
        vh.statusView.visibility = View.GONE
        // 初期状態は、進む状態
        vh.attendanceGroup.apply {
            alpha = 1.0f
        }
        if (isCanceled) {
            vh.nextIcon.apply {
                setText(R.string.ICON_app_symbol_alert_triangle)
                background = null
                setTextColor(ResourceUtil.getColor(context, "ScheduleStatusIconCancelColor"))
                textSize = 12.0f
            }
            vh.statusView.visibility = View.VISIBLE
            vh.statusText.text = ResourceUtil.formatString(context, "schedule_repeat_group_date_cancel", null)
        }
        // 中止と締切の両方の場合は締切の表示を優先する
        if (isClosed) {
            // This block runs after the canceled one and writes the same views, so when both flags
            // are true the lock icon and close text are what remain.
            vh.nextIcon.apply {
                setText(R.string.ICON_app_symbol_lock)
                background = null
                setTextColor(ResourceUtil.getColor(context, "ScheduleStatusIconCloseColor"))
                textSize = 12.0f
            }
            vh.statusView.visibility = View.VISIBLE
            vh.statusText.text = ResourceUtil.formatString(context, "schedule_repeat_group_date_close", null)
        }

        // For canceled or closed entries, the next arrow and all three answer buttons call
        // onRetry, and the group is dimmed to 0.3. The resets above undo this when the row is
        // later bound to an open entry.
        if (isCanceled || isClosed) {
            vh.nextIcon.setOnClickListener {
                listener.onRetry()
            }
            vh.yesButton.setOnClickListener {
                listener.onRetry()
            }
            vh.noButton.setOnClickListener {
                listener.onRetry()
            }
            // その他もこのイベント
            vh.unansweredButton.setOnClickListener {
                listener.onRetry()
            }

            vh.attendanceGroup.apply {
                alpha = 0.3f
            }
        }

        // The whole row forwards to the next arrow, so a row tap opens the schedule or calls
        // onRetry, whichever listener the arrow holds.
        vh.itemView.setOnClickListener {
            vh.nextIcon.performClick()
        }
    }

    /**
     * The adapter itself calls onScheduleSelected from an open row's arrow or body and onRetry
     * from any tap on a canceled or closed row.
     */
    interface Listener {
        fun onRetry()
        fun onScheduleSelected(schedule: ListingModel.ScheduleEntry)
        fun onAttendanceChanged(schedule: ListingModel.ScheduleEntry, status: Int)
    }

}
