/*
 * Shows a 24-hour time picker for the schedule settings screen and writes the chosen time back
 * into that activity. Set hour and minute before the dialog is created, because the picker starts
 * from them. On a confirmed time, the listener must be a ListenerDispatcher whose target is a
 * ScheduleSettingsActivity. The time is merged with the activity's picked date into its calendar,
 * then the displayed text and repeat rule are rebuilt.
 */
package app.ui2

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import app.ui.callback.ListenerDispatcher
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import v4.m0_2

open class ScheduleTimeDialog : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    interface Listener {

    }

    var hour = 0
    var minute = 0
    var listener: Listener? = null

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The final true makes the picker use 24-hour mode.
        return TimePickerDialog(activity, R.style.App_DialogPicker, this, hour, minute, true)
    }

    final override fun onTimeSet(picker: TimePicker, hourOfDay: Int, minute: Int) {
        // Ignore callbacks from a picker that is no longer on screen
        if (!picker.isShown) {
            return
        }
        hour = hourOfDay
        this.minute = minute
        // A null listener or one of another type makes this cast throw.
        val dispatcher = listener as ListenerDispatcher

        val activity = dispatcher.target as ScheduleSettingsActivity
        val data = ScheduleSettingsActivity.INITIAL_VALUE
        val datePicker = activity.datePicker
        if (datePicker != null) {
            // Without a date picker, the calendar and time text are left unchanged, but the repeat
            // rule is still rebuilt below.
            activity.calendar.let {
                it.set(datePicker.year, datePicker.month, datePicker.day, hourOfDay, minute)
                activity.timeText?.text = ResourceUtil.expandTemplate(
                        activity, "format_schedule_edit_time", null,
                        m0_2.singletonList(activity.calendar.timeInMillis)
                )
            }
        }

        activity.rebuildRepeatRule()
    }
}
