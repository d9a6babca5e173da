/*
 * Applies a checked or unchecked setting, keyed by entryKey, to schedules through the activity's
 * scheduleManager and then mirrors it on closeSwitch. Position 0 works on the view model's
 * addressBook entry and its repeat group, choosing which members to save from the activity's
 * repeatMode; any other position saves only entryKey itself.
 */
package app.listeners

import android.view.View
import app.model3.SortComparator
import com.quanefen.sight.view.ScheduleDetailActivity
import java.util.ArrayList

class ScheduleDetailClickListener5(
    val activity: ScheduleDetailActivity,
    val entryKey: String,
    val checked: Boolean,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.position) {
            0 -> {
                val repositoryKey = ScheduleDetailActivity.initialCode
                val scheduleEntry = activity.scheduleViewModel().addressBook ?: return
                val entries = scheduleEntry.repeat.schedules
                // Sorting happens in place, so the repeat group's own list stays reordered and
                // sids are collected in SortComparator(1) order.
                val sScheduleEntryComparator = SortComparator(1)
                entries.sortWith(
                    sScheduleEntryComparator
                )
                val sids = ArrayList<String>()
                // Collect the sids of the group entries affected by the current repeat mode
                for (nextScheduleEntry in scheduleEntry.repeat.schedules) {
                    var isValid = false
                    // Only entries whose canceled is exactly false qualify for modes 1 and 2.
                    if (nextScheduleEntry.canceled == false) {
                        val repeatMode = activity.repeatMode
                        // Mode 1 takes every non-canceled member; mode 2 keeps only those starting
                        // at or after the current entry, e.g. start 1000 keeps members at 1000 and
                        // 1500 but drops 900.
                        if (repeatMode == 1) {
                            isValid = true
                        } else if (repeatMode == 2) {
                            isValid = scheduleEntry.startTime.toLong() <= nextScheduleEntry.startTime.toLong()
                        }
                    }
                    // Mode 3 takes just the member sharing the current entry's sid, regardless of
                    // canceled; other modes select nothing.
                    if (isValid || (activity.repeatMode == 3 && scheduleEntry.sid == nextScheduleEntry.sid)) {
                        sids.add(nextScheduleEntry.sid)
                    }
                }
                // Nothing is saved when no member qualified; the group's parentSid goes as the
                // first argument.
                if (sids.isNotEmpty() && activity.scheduleManager != null) {
                    val scheduleManager = activity.scheduleManager
                    scheduleManager?.saveSchedule(
                        scheduleEntry.parentSid,
                        entryKey,
                        sids,
                        checked
                    )
                }
                // The switch is set even when nothing was saved.
                val toggleSwitch = activity.closeSwitch ?: return
                toggleSwitch.setChecked(checked)
            }

            else -> {
                val repositoryKey2 = ScheduleDetailActivity.initialCode
                val scheduleManager2 = activity.scheduleManager
                scheduleManager2?.saveSchedule(
                    entryKey,
                    entryKey,
                    java.util.Arrays.asList(entryKey),
                    checked
                )
                val toggleSwitch2 = activity.closeSwitch ?: return
                toggleSwitch2.setChecked(checked)
            }
        }
    }
}
