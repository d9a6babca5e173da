/*
 * Applies a picked minute to the edited alarm, keeping its current hour.
 */
package app.listeners

import com.quanefen.sight.view.EorzeaAlarmSettingActivity

class AlarmSettingLambda(private val activity: EorzeaAlarmSettingActivity) : (Int) -> Unit {

    override fun invoke(minute: Int) {
        // Throws when no alarm is being edited.
        val data = activity.viewModel.editingAlarm!!
        val hour = data.hours
        activity.updateTimeDisplay(hour, minute)
        activity.viewModel.setTime(hour, minute)
    }
}
