package callbacks

import android.text.format.DateFormat
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import com.quanefen.sight.view.ScheduleListActivity
import java.text.SimpleDateFormat
import java.util.Locale

/** Calendar month-change handling for a screen, chosen by kind. */
class CalendarCallback(private val owner: Any, private val kind: Int) : OnMonthChangedListener {

    override fun onMonthChanged(widget: MaterialCalendarView?, date: CalendarDay?) {
        when (kind) {
            // The schedule calendar shows the month it has moved to above the grid.
            17 -> {
                val activity = owner as ScheduleListActivity
                val day = date ?: return
                val locale = Locale.getDefault()
                val pattern = DateFormat.getBestDateTimePattern(locale, "yMMMM")
                activity.monthText?.text = SimpleDateFormat(pattern, locale).format(day.date)
            }
        }
    }
}
