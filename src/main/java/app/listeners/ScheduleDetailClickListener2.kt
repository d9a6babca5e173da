/*
 * Handles four buttons of the schedule detail screen, chosen by actionId. Action 0 reopens the
 * alarm picker on the current alarm, 1 opens the attendance reply screen and 2 saves the alarm.
 * Any other value opens settings, first asking for confirmation when repeatMode is 3. Every branch
 * reads or changes state held on the activity.
 */
package app.listeners

import android.content.Intent
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache
import app.chat.ProfileRecord
import app.ui2.DialogView
import java.util.Date
import android.view.View

class ScheduleDetailClickListener2(
    private val activity: ScheduleDetailActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // 在選擇器中選取目前的提醒並顯示對話框
                val alarmList = activity.alarmOptions
                val size = alarmList.size()
                // A linear scan looks for the entry whose id matches the selected alarm; with no
                // selection or no match, neither the picker nor the dialog changes.
                for (i in 0 until size) {
                    val alarm = alarmList.valueAt(i)
                    if (activity.selectedAlarm != null && alarm.id == activity.selectedAlarm?.id) {
                        activity.alarmPicker?.setValue(alarmList.indexOfValue(alarm))
                        activity.alarmDialog?.show()
                        break
                    }
                }
            }
            1 -> {
                // 開啟出欠回覆畫面
                val mSchedule = activity.scheduleViewModel().addressBook ?: return
                val intent = Intent(activity, ScheduleResponseActivity::class.java)
                
                val data = ProfileRecord().apply {
                    title = mSchedule.title
                    // startTime and endTime are widened to Long and read by Date as epoch
                    // milliseconds.
                    startDate = Date(mSchedule.startTime.toLong())
                    endDate = Date(mSchedule.endTime.toLong())
                    description = mSchedule.description
                    scheduleId = mSchedule.id
                    member = activity.myMember
                    // The answers are filed under the schedule's series (itself when it does not repeat).
                    seriesId = mSchedule.seriesId
                    repeat = mSchedule.repeatInfo
                }
                intent.putExtra("INTENT_DATA", data)
                // Launching through the result launcher lets the activity receive the reply
                // screen's result; the transition is applied after the launch.
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            2 -> {
                activity.saveAlarm()
            }
            else -> {
                // repeatMode 為 3 時先顯示確認對話框 (code 4)；否則直接開啟
                if (activity.repeatMode != 3) {
                    activity.openSettings(true)
                } else {
                    val dialog = DialogView(
                        activity,
                        SightDataCache.findEntryByName("Schedule_Repeat_Edit_Single_Confirm"),
                        null
                    )
                    // The confirm button hands off to ScheduleDetailClickListener, not this class,
                    // with its own action 4.
                    dialog.mainClickListener = ScheduleDetailClickListener(activity, 4)
                    dialog.show()
                }
            }
        }
    }
}
