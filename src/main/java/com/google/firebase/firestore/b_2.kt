package com.google.firebase.firestore

import android.content.Intent
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.api.requests.PaymentProvider
import app.schedule.ChatMembersPresenter
import app.schedule.WalletResponseHandler3
import com.google.android.gms.tasks.OnFailureListener
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.quanefen.sight.common.util.ResourceUtil
import app.listeners.ItemMergeLookupFunction
import app.model.ItemData
import com.quanefen.sight.view.ItemMergeActivity
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.VentureTaskListActivity
import java.util.Calendar

/**
 * Screen callbacks chosen by [tag]; [target] is the object the tag names:
 * 2 failure of the chat member read (ChatMembersPresenter): shows no tags, as for a missing room;
 * 4 result on the address book (AddressBookActivity): reloads it and its list counts;
 * 6 result on the group settings screen (ChatGroupSettingsActivity): the icon picked shows and is kept;
 * 10 result on the alarm list (EorzeaAlarmActivity): reloads the alarms;
 * 12 result on the item merge screen (ItemMergeActivity): the storage picked becomes the source;
 * 14 result on the report form (ReportEditActivity): closes it once the report was sent;
 * 15 result on the schedule detail (ScheduleDetailActivity): closes it when the screen that
 *    returned asks so, else fetches the schedule again;
 * 17 day picked on the schedule calendar (ScheduleListActivity): shows and selects that day;
 * 18 result on the service usage screen (ServiceUsageActivity): after a coin purchase, reads the wallet again;
 * 20 result on the venture task list (VentureTaskListActivity): a venture requested on the confirm
 *    screen closes the task list too, reporting the request;
 * 21 window insets on an edge-to-edge screen (its decor view): pads the view by the system bars;
 * 23 failure of the location read on the item merge screen (its () -> Unit): carries on loading.
 * Results on other screens that register this callback carry nothing these screens read.
 */
class b_2(
    @JvmField val target: Any,
    @JvmField val tag: Int
) : OnFailureListener, SightBaseActivity.ResultCallback, OnDateSelectedListener, OnApplyWindowInsetsListener {

    override fun onFailure(e: Exception) {
        when (tag) {
            2 -> (target as ChatMembersPresenter).view.setTags(gb.x_2.EMPTY)
            23 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
        }
    }

    override fun onResult(data: Intent?) {
        when (tag) {
            4 -> {
                val activity = target as AddressBookActivity
                activity.getViewModel().loadAddressBook(onLoaded = {
                    activity.updateFavoriteListCount()
                    activity.updateBlockListCount()
                })
            }
            6 -> (data?.getSerializableExtra("ICON_DATA") as? model.ChatRoomIcon)?.let { (target as ChatGroupSettingsActivity).showIcon(it) }
            10 -> (target as EorzeaAlarmActivity).viewModel.repository.load()
            15 -> {
                val activity = target as ScheduleDetailActivity
                if (data?.getBooleanExtra("FINISH_PREV_ACTIVITY", false) == true) {
                    activity.finish()
                    return
                }
                activity.scheduleChanged = true
                activity.scheduleManager?.loadSchedule(activity.scheduleId)
            }
            // Back from a date's answer made on the response screen: the series' screen takes it.
            16 -> data?.getParcelableExtra<app.chat.ProfileRecord>("RESULT_DATA")?.let { (target as ScheduleGroupResponseActivity).applyResponse(it) }
            // The item merge screen: the storage picked in the storage list becomes the one merged away.
            12 -> {
                val picked = data?.getSerializableExtra("SELECTED_INVENTORY") as? ItemData.Inventory ?: return
                ItemMergeLookupFunction(target as ItemMergeActivity, picked).invoke()
            }
            // Back from the coin shop: after a purchase the service usage screen reads the wallet again.
            18 -> if (data?.getBooleanExtra("UPDATE_PREV_ACTIVITY", false) == true) {
                val activity = target as ServiceUsageActivity
                PaymentProvider.accessor.getInstance().getWallet(WalletResponseHandler3(activity.presenter))
            }
            20 -> {
                val activity = target as VentureTaskListActivity
                // Back works again once the confirm screen has closed.
                activity.confirmLaunched = false
                if (data?.getBooleanExtra("VENTURE_REQUESTED", false) == true) {
                    activity.ventureRequested = true
                    activity.finish()
                }
            }
            // The report was sent (ReportConfirmActivity): the report form closes too.
            14 -> if (data?.getBooleanExtra("FINISH_PREV_ACTIVITY", false) == true) {
                val activity = target as ReportEditActivity
                activity.finish()
                activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            }
        }
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        if (tag != 17 || !selected) return
        val activity = target as ScheduleListActivity
        val day = date.calendar
        activity.headerDateText?.text = ResourceUtil.ResourceHelper.expandTemplate(
            activity, "format_calendar_selected_date", null, null,
            listOf(day.timeInMillis), null
        )
        activity.presenter?.selectDate(
            day.get(Calendar.YEAR),
            day.get(Calendar.MONTH),
            day.get(Calendar.DAY_OF_MONTH)
        )
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
