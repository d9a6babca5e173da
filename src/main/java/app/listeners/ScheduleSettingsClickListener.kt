/*
 * Handles two buttons on the schedule settings screen, chosen by optionIndex. Index 0 opens the
 * repeat settings screen with a TaskRecord built from the current start, end and repeat data. Any
 * other index opens the share option picker with the invited members, the share settings and the
 * name. Both screens are started through the activity's result launcher, so their answers return
 * to the activity, and then the slide transition is applied.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.chat.TaskRecord
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar

class ScheduleSettingsClickListener(
    private val activity: ScheduleSettingsActivity,
    private val optionIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (optionIndex) {
            0 -> {
                // A missing selection, or an item of another type, counts as zero hours, so the
                // end equals the start.
                val option = activity.endTimeSpinner?.selectedItem as? ScheduleSettingsActivity.HoldTimeOption
                val calendar = Calendar.getInstance()

                // A fresh Calendar copies the start, so add moves only the copy. For example, a
                // 10:00 start with a 3-hour option gives 13:00.
                calendar.time = activity.calendar.time
                calendar.add(
                    Calendar.HOUR,
                    option?.hours ?: 0
                )

                val _enabled = activity.isEdit
                val _title = activity.repeatInfo.parentSid

                val record = TaskRecord().apply {
                    enabled = _enabled
                    title = _title
                    tags = activity.repeatSchedules
                    kind = activity.repeatRule
                    createdAt = activity.calendar.time
                    dueAt = calendar.time
                    status = activity.repeatInfo
                }

                val intent = Intent(activity, ScheduleRepeatSettingsActivity::class.java)
                intent.putExtra("INTENT_DATA", record)

                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            else -> {
                val nameScheduleList = activity.participantIds
                val shareOption = activity.shareOption
                val name = activity.inputName.text
                val openShareOption = activity.scheduleViewModel.openedShareOption

                val intent = Intent(activity, ScheduleShareOptionSelectActivity::class.java)
                // The ids are copied into an ArrayList, a list type that putExtra accepts.
                intent.putExtra("INVITED_MEMBER_IDS", ArrayList(nameScheduleList))
                intent.putExtra("SHARE_OPTION_PARAMS", shareOption)
                intent.putExtra("SCHEDULE_NAME", name)
                intent.putExtra("OPENED_SHARE_OPTION", openShareOption)

                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
                // The flag is set after launching, so this intent carries the value it had before
                // this opening.
                activity.scheduleViewModel.openedShareOption = true
            }
        }
    }

}
