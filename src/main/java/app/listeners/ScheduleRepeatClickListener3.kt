/*
 * Handles two buttons of the repeat-schedule screen, chosen by id. Id 0 sets the repeat type to 1
 * and refreshes the radios and save state. Any other id rebuilds repeatSchedule from originalRule,
 * a copy of the schedule list and parentSid. It then pushes the loop count, weekdays and monthly
 * type back into the spinner, toggles and radio group before refreshing the guide and save state.
 */
package app.listeners

import android.view.View
import app.model.ListingModel
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

class ScheduleRepeatClickListener3(
    private val activity: ScheduleRepeatSettingsActivity,
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                activity.repeatSchedule?.settings?.type = 1
                activity.updateRepeatTypeRadios()
                activity.updateGuideAndSaveState()
            }
            else -> {
                val parentSid = activity.parentSid
                // Copies the list so the new RepeatInfo does not share the activity's list
                // instance.
                val repeatSchedules = ArrayList(activity.repeatSchedules)
                val original = activity.originalRule!!
                // monthlyType is not a constructor argument, so it is copied in a separate step.
                val settings = ListingModel.RepeatSettings(
                    original.loop,
                    original.type,
                    original.days,
                    original.day,
                    original.timeZoneId
                ).also { it.monthlyType = original.monthlyType }
                activity.repeatSchedule = ListingModel.RepeatInfo(parentSid, repeatSchedules, settings)

                val count = activity.repeatSchedule?.settings?.loop
                // Loop count maps to position count - 1, so a loop of 3 selects position 2, and a
                // null count gives -1.
                activity.repeatCountSpinner?.setSelection((count ?: 0) - 1)
                var isVisible = (count ?: 0) > 1
                activity.repeatCycleLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE

                activity.updateRepeatTypeRadios()

                val days = activity.repeatSchedule?.settings?.days
                // With no weekday selected, fall back to the current one
                if (days != null && days.isEmpty()) {
                    activity.repeatSchedule!!.settings.daysOfWeek.add(activity.currentWeekDay)
                }
                activity.weekDaysToggle?.setChecked(activity.repeatSchedule!!.settings.days)

                // Types 2, 3 and 4 each check their own radio, and 0 and 1 share the day-of-month
                // radio. Null or any other value leaves the group's check unchanged.
                when (activity.repeatSchedule?.settings?.monthlyType) {
                    2 -> {
                        activity.weekOfMonthRadio?.id?.let { activity.monthlyRadioGroup?.check(it) }
                    }
                    3 -> {
                        activity.lastDayOfMonthRadio?.id?.let { activity.monthlyRadioGroup?.check(it) }
                    }
                    4 -> {
                        activity.lastWeekdayOfMonthRadio?.id?.let { activity.monthlyRadioGroup?.check(it) }
                    }
                    0, 1 -> {
                        activity.dayOfMonthRadio?.id?.let { activity.monthlyRadioGroup?.check(it) }
                    }
                }

                activity.repeatSchedulesLayout?.visibility = if (activity.isEdit) View.VISIBLE else View.GONE
                activity.updateGuideAndSaveState()
            }
        }
    }
}
