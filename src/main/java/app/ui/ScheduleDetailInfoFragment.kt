package app.ui

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.adapter.LongClickHandler3
import app.adapter.ScheduleMemberExpandableListAdapter
import app.dto.AddressBookCharacter2
import app.error.ScheduleAlarm
import app.model.ListingModel.Mode as MemberRecordTypeAlias
import app.model.ListingModel.Schedule
import app.ui2.ScheduleDetailMenu
import app.ui2.SpanTouchMovement
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * The "detail" tab of the schedule screen: title, time, state, comment and the user's alarm.
 * The host sets the schedule and calls bindSchedule; the shared room row is filled by the host.
 */
class ScheduleDetailInfoFragment : Fragment() {

    /** What the tab needs from the screen that holds it. */
    interface ScheduleDetailHost {
        fun findCharacter(cid: String): AddressBookCharacter?
        fun refreshData()
        fun startIntent(intent: Intent)
    }

    var memberListener: ScheduleMemberExpandableListAdapter.ScheduleMemberListener? = null
    var detailHost: ScheduleDetailHost? = null
    var linkListener: SpanTouchMovement.LinkClickListener? = null

    /** The host reloads the schedule and starts the screens this tab opens. */
    val dataSource: ScheduleDetailHost? get() = detailHost

    var schedule: Schedule? = null
    var repeatSetting: MemberRecordTypeAlias? = null
    var alarmSetting: ScheduleAlarm? = null
    var scheduleLoaded = false
    var viewReady = false
    var resumed = false

    /** Whether the comment is shown; muting hides it behind the "muted" text. */
    var commentVisible = true
    var muteView: View? = null
    var unmuteText: View? = null
    @Suppress("PropertyName")
    var comment_text: TextView? = null
    var moreMenu: ScheduleDetailMenu? = null

    private var titleText: TextView? = null
    private var timeText: TextView? = null
    private var stateText: TextView? = null
    private var alarmText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_schedule_detail_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.txt_title)
        timeText = view.findViewById(R.id.txt_time)
        stateText = view.findViewById(R.id.txt_state)
        alarmText = view.findViewById(R.id.txt_alarm)
        comment_text = view.findViewById(R.id.txt_comment)
        muteView = view.findViewById(R.id.view_comment)
        unmuteText = view.findViewById(R.id.txt_comment_muted)
        val commentArea = view.findViewById<RelativeLayout>(R.id.layout_comment)
        moreMenu = ScheduleDetailMenu(requireContext(), commentArea)
        // A long press on the comment opens the copy / mute / report menu.
        commentArea.setOnLongClickListener(LongClickHandler3(this, 2))
        view.findViewById<View>(R.id.btn_retry)?.setOnClickListener(RetryClickListener(this))
        viewReady = true
        if (scheduleLoaded) bindSchedule()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
        moreMenu = null
    }

    /** Shows the current schedule; does nothing before the view exists or without a schedule. */
    fun bindSchedule() {
        if (!viewReady) return
        val item = schedule ?: return
        val context = requireContext()
        titleText?.text = item.title
        timeText?.text = DateUtils.formatDateRange(
            context, item.startTime ?: 0L, item.endTime ?: item.startTime ?: 0L,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY
        )
        val stateKey = when {
            item.canceled == true -> "schedule_state_canceled"
            item.closed == true -> "schedule_state_closed"
            else -> null
        }
        stateText?.visibility = if (stateKey == null) View.GONE else View.VISIBLE
        stateText?.text = stateKey?.let { ResourceUtil.formatString(context, it, null) } ?: ""
        comment_text?.text = item.comment.orEmpty()
        comment_text?.movementMethod = linkListener?.let { SpanTouchMovement(context, muteView as? ViewGroup, it) }
        muteView?.visibility = if (commentVisible) View.VISIBLE else View.GONE
        unmuteText?.visibility = if (commentVisible) View.GONE else View.VISIBLE
        moreMenu?.unmuteItem?.isVisible = !commentVisible
        moreMenu?.muteItem?.isVisible = commentVisible
        // Menu actions act on the schedule's owner, whose comment this is.
        val owner = detailHost?.findCharacter(item.ownerId) as? AddressBookCharacter2
        if (owner != null) moreMenu?.setOnMenuItemClickListener(MessageMenuClickListener(this, owner))
        alarmText?.text = alarmSetting?.let { ResourceUtil.formatString(context, it.name, null) } ?: ""
    }

    companion object {
        @JvmField val ZERO_VALUE = 0
    }
}
