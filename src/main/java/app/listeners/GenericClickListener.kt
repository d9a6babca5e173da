/*
 * Performs one of three click actions chosen by type, casting any and additional to match it: 0
 * dismisses a dialog and shows the next alarm dialog of the schedule list, 1 passes the checkbox's
 * checked state to the merge adapter's listener, and any other type passes the time range's start
 * time to the time-select adapter's listener.
 */
package app.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.adapter.ItemMergeAdapter
import app.adapter.TimeSelectAdapter
import app.ui2.DialogView
import com.quanefen.sight.view.ScheduleListActivity
import widget.TimeRange

class GenericClickListener(val any: Any, val position: Int, val type: Int, val additional: Any?): View.OnClickListener
{

    // Secondary constructor that fixes type 0 for the dialog chain.
    constructor(dialog: DialogView, activity: ScheduleListActivity, position: Int): this(dialog, position, 0 , activity)
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                (any as DialogView).dismiss()
                (additional as ScheduleListActivity).run {
                    val nextSet = alarmDialogs.get(position + 1)
                    // With no set at the next position the chain ends and alarmDialogs is emptied.
                    if (nextSet == null) {
                        alarmDialogs.clear()
                        return
                    }
                    // Only the first entry of the next set is shown.
                    val entry = nextSet.entries.iterator().next()
                    val nextDialog = entry.value
                    nextDialog.show()
                }
            }
            1 -> {
                (any as ItemMergeAdapter).run {
                    val stateView = additional as AppCompatCheckBox
                    listener?.let {
                        it.onCheckedChanged(position, stateView.isChecked)
                    }
                }
            }
            else ->
            {
                (any as TimeSelectAdapter).run {
                    val timeRange = additional as TimeRange
                    listener?.let {
                        it.onStartTimeChanged(position, timeRange.startTime)
                    }
                }
            }
        }
    }
}
