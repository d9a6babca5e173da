/*
 * Handles the delete button and the close switch on the schedule detail screen, with the action
 * chosen by which constructor built the listener. Delete hands the schedule's sid to the
 * activity's confirmDelete. The close toggle flips the activity's close switch and opens a
 * confirmation dialog whose main button is a ScheduleDetailClickListener5 given the sid, the
 * switch state read before the flip and a path flag.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.model.ListingModel
import app.ui2.DialogView
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleDetailClickListener4 : View.OnClickListener {

    /// <summary>親アクティビティ</summary>
    private val activity: ScheduleDetailActivity

    /// <summary>スケジュール</summary>
    private val schedule: ListingModel.Schedule

    /// <summary>操作（0: スケジュールの削除, 1: クローズ設定の切替）</summary>
    private val action: Int

    /// <summary>
    /// コンストラクタ
    /// </summary>
    /// <param name="activity">アクティビティ</param>
    /// <param name="schedule">スケジュール</param>
    constructor(activity: ScheduleDetailActivity, schedule: ListingModel.Schedule) {
        // Activity-then-schedule order selects action 0; the two constructors differ only in
        // parameter order.
        this.action = 0
        this.activity = activity
        this.schedule = schedule
    }

    /// <summary>
    /// コンストラクタ
    /// </summary>
    /// <param name="activity">アクティビティ</param>
    /// <param name="schedule">スケジュール</param>
    constructor(schedule: ListingModel.Schedule, activity: ScheduleDetailActivity) {
        this.action = 1
        this.activity = activity
        this.schedule = schedule
    }

    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                // スケジュールを削除した場合
                this.activity.confirmDelete(this.schedule.sid)
            }
            else -> {
                val sid = this.schedule.sid
                // A missing switch reads as false; the value read before flipping picks the
                // message, e.g. a checked switch gives a CloseOn_Confirm code and is set to
                // unchecked.
                val newValue = this.activity.closeSwitch?.isChecked ?: false
                this.activity.closeSwitch?.setChecked(!newValue)
                val type = this.schedule.repeat.rule.loop.toInt()
                // A loop above 1, e.g. 2, takes the repeat path; 0 or 1 take the single-schedule
                // path.
                if (type > 1) {
                    val code = activity.deleteDialog?.isShowing ?: false
                    // No second repeat dialog opens while the stored one is showing; the switch
                    // flip above has happened either way.
                    if(code) return
                    val messageCode = if(newValue) "Schedule_Repeat_CloseOn_Confirm" else "Schedule_Repeat_CloseOff_Confirm"
                    // Stored in deleteDialog, which the check above reads; the !! throws if no
                    // entry matches the code.
                    activity.deleteDialog = activity.createEditDialog(SightDataCache.findEntryByName(messageCode)!!)
                    activity.deleteDialog?.mainClickListener =
                        ScheduleDetailClickListener5(
                            activity,
                            sid,
                            newValue,
                            0
                        )
                    activity.deleteDialog?.show()
                } else {
                    val messageCode = if(newValue) "Schedule_Details_CloseOn_Confirm" else "Schedule_Details_CloseOff_Confirm"
                    val dialog = DialogView(
                        activity,
                        SightDataCache.findEntryByName(messageCode),
                        null
                    )
                    dialog.mainClickListener =
                        ScheduleDetailClickListener5(
                            activity,
                            sid,
                            newValue,
                            1
                        )
                    dialog.show()
                }
            }
        }
    }
}
