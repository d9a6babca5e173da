package app.listeners

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import app.alarm.AlarmScheduler
import app.data.AppContainer
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Click actions of the alarm setting screen: 0 picks the alarm time, 1 selects the server-time
 * base, 2 saves the alarm and 3 opens or closes the category grid.
 */
class ButtonClickListener(
    private val activity: EorzeaAlarmSettingActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val alarm = activity.viewModel.editingAlarm ?: return
                TimePickerDialog(activity, { _, hours, minutes ->
                    val edited = activity.viewModel.editingAlarm ?: return@TimePickerDialog
                    activity.viewModel.editingAlarm = edited.copy(hours = hours, mins = minutes)
                    activity.updateTimeDisplay(hours, minutes)
                }, alarm.hours, alarm.mins, true).show()
            }

            1 -> activity.updateBaseTimeSelection("st")

            2 -> {
                val binding = activity.binding ?: return
                // Throws if no edit copy exists; onCreate always makes one.
                val alarm = activity.viewModel.editingAlarm!!.copy(
                    description = binding.descriptionInput.text.toString()
                )
                val scheduler = AlarmScheduler()
                alarm.reserveTime = if (alarm.active) {
                    scheduler.calculateTriggerTime(
                        alarm.hours, alarm.mins, alarm.minutesBefore, 0, alarm.baseTime, alarm.repeat
                    )
                } else {
                    0L
                }
                alarm.supposedTime = alarm.reserveTime
                activity.viewModel.editingAlarm = alarm
                AppContainer.getInstance().database().retainerTaskDao().saveEntries(alarm)
                // An inactive alarm or one without a trigger time is only stored, not scheduled.
                if (alarm.active && alarm.reserveTime > 0L) {
                    AlarmScheduler.scheduleAlarm(alarm)
                } else {
                    AlarmScheduler.cancelAlarm(alarm.aid)
                }
                // The baseline now matches the edit copy, so leaving does not ask to discard.
                activity.viewModel.savedAlarm = alarm.copy()
                val resultIntent = Intent()
                resultIntent.putExtra(
                    "SNACKBAR_MESSAGE",
                    ResourceUtil.formatString(activity, "snackbar_alarm_save", null)
                )
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
                activity.overrideBackTransition(R.anim.hold, R.anim.slide_to_right)
            }

            3 -> {
                val grid = activity.binding?.categoryGrid ?: return
                grid.isVisible = !grid.isVisible
            }
        }
    }
}
