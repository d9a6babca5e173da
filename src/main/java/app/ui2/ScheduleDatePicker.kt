/*
 * Shows a date dialog seeded from year, month and day. When a date is picked, it records the prior
 * date, refreshes the host activity's date labels and moves a weekly or monthly repeat rule onto
 * the new date. It then opens the activity's time picker. The host is reached only through
 * listener, which must be a ScheduleIntentReceiver.
 */
package app.ui2

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import app.listeners.ScheduleIntentReceiver
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.util.Calendar

class ScheduleDatePicker : DialogFragment(), DatePickerDialog.OnDateSetListener  {

    /**
     * These seed the dialog and hold the last picked date. Month is zero-based, as in
     * Calendar.MONTH, so callers set these before showing the dialog.
     */
    var year = 0
    var month = 0
    var day = 0

    /**
     * Holds the date from before the latest pick; the repeat-rule adjustment reads it through
     * activity.datePicker.
     */
    var previousYear = 0
    var previousMonth = 0
    var previousDay = 0

    /**
     * Must be assigned before a date is set, and must be a ScheduleIntentReceiver, since onDateSet
     * casts it to reach the activity.
     */
    lateinit var listener :DatePickerHost

    interface DatePickerHost

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return DatePickerDialog(activity,
                R.style.App_DialogPicker,
                this,
                year, month, day)

    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {

        // Ignores the callback when the picker view is not on screen, leaving the stored date
        // unchanged.
        if (!view.isShown) return

        // Saves the old date before overwriting it, so the repeat rule can be moved off it below.
        previousYear = this.year
        previousMonth = this.month
        previousDay = this.day

        this.year = year
        this.month = month
        this.day = day

        val activity = (listener as ScheduleIntentReceiver).activity

        val TIME_INITIAL_VALUE = ScheduleSettingsActivity.INITIAL_VALUE

        activity.updateDateLabels(year, month, day)

        activity.datePicker?.let {

            if (it.previousYear >= 0) {

                with (activity.repeatInfo) {

                    // keep the repeat rule consistent with the newly picked date
                    if (rule.loop.toInt() > 1) {

                        // Rebuilds the previously picked date in the activity's time zone, so its
                        // weekday is read in the same zone as the current date's.
                        val previousCalendar = Calendar.getInstance().apply {
                            timeZone = activity.timeZone
                            set(Calendar.YEAR, it.previousYear)
                            set(Calendar.MONTH, it.previousMonth)
                            set(Calendar.DAY_OF_MONTH, it.previousDay)
                        }

                        when (rule.frequency) {

                            2 -> { //WEEKLY

                                val previousTime = previousCalendar.timeInMillis

                                val previousDayOfWeek = DateUtil.DAYS_OF_WEEK.let {
                                    it.indexOf(Calendar.getInstance(activity.timeZone).run { timeInMillis = previousTime;get(Calendar.DAY_OF_WEEK) })
                                }

                                val currentTime = activity.calendar.timeInMillis

                                val currentDayOfWeek = DateUtil.DAYS_OF_WEEK.let {
                                    it.indexOf(Calendar.getInstance(activity.timeZone).run { timeInMillis = currentTime;get(Calendar.DAY_OF_WEEK) })
                                }

                                // Swaps the old weekday for the new one. For example, with Monday
                                // and Friday selected and the date moved from a Monday to a
                                // Wednesday, Monday is removed and Wednesday added; sorting then
                                // gives Wednesday, Friday. Wednesday is not added twice if it was
                                // already selected.
                                rule.daysOfWeek.removeAt(rule.daysOfWeek.indexOf(previousDayOfWeek))

                                val isContains = rule.daysOfWeek.contains(currentDayOfWeek)

                                if (!isContains) {
                                    rule.daysOfWeek.add(currentDayOfWeek)
                                }

                                rule.daysOfWeek.sort()

                            }

                            3 -> { //MONTHLY

                                // Types 1 and 3 follow the day of month, and types 2 and 4 follow
                                // the weekday occurrence. A 31st turns type 1 into 3, and a fifth
                                // occurrence turns type 2 into 4. Types 3 and 4 fall back to 1 and
                                // 2 when the DateUtil check returns false.
                                when (rule.monthlyType) {

                                    1 -> {
                                        if (activity.calendar.get(Calendar.DAY_OF_MONTH) == 31) {
                                            rule.monthlyType = 3
                                        }
                                    }

                                    2 -> {
                                        if (activity.calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 5) {
                                            rule.monthlyType = 4
                                        }
                                    }

                                    3 -> {
                                        val isLastDayOfMonth = DateUtil.isSameMonthNextDay(activity.calendar.timeInMillis, activity.timeZone)
                                        if (!isLastDayOfMonth) {
                                            rule.monthlyType = 1
                                        }
                                    }

                                    4 -> {
                                        val isLastDayOfMonth = DateUtil.isSameMonthNextWeek(activity.calendar.timeInMillis, activity.timeZone)
                                        if (!isLastDayOfMonth) {
                                            rule.monthlyType = 2
                                        }
                                    }
                                }

                            }

                        }

                        // Refreshes the labels first, then rebuilds the rule from the adjusted
                        // fields.
                        activity.updateRepeatLabels()

                        activity.rebuildRepeatRule()

                    }

                }

            }

        }

        // Always moves on to time selection after the date, whether or not the repeat rule
        // changed.
        activity.timePicker?.show(activity.supportFragmentManager, "timePicker")

    }

}
