/*
 * Passes a schedule row's radio choice to the owner adapter's listener as the chosen button's Int
 * tag. For a closed or canceled schedule it restores the current answer instead of passing the
 * choice on.
 */
package app.adapter

import android.widget.RadioGroup
import app.model.ListingModel

class ScheduleCheckListener (
    private val owner: ScheduleAttendanceAdapter,
    private val schedule: ListingModel.ScheduleEntry,
    private val viewHolder: ScheduleAttendanceAdapter.AttendanceViewHolder
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

        val listener = owner.listener ?: return

        // A locked schedule keeps its current answer checked
        if (schedule.closed == true || schedule.canceled == true) {
            group.check(viewHolder.buttonIdFor(schedule.mode.status))
            return
        }

        for (i in 0 until group.childCount) {

            if (group.getChildAt(i).id != checkedId) { continue }

            // Each radio child must carry an Int tag, or this cast throws.
            val type = group.getChildAt(i).tag as Int
            listener.onAttendanceChanged(schedule, type)
            break
        }
    }
}
