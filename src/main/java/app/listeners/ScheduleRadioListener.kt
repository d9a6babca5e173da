/*
 * Reacts to radio selection in two modes. Mode 0 copies the checked child's tag into the detail
 * activity's repeat mode. Other modes copy it into the repeat settings' monthly type and then
 * refresh the guide and save state.
 */
package app.listeners

import android.widget.RadioGroup
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity
import com.quanefen.sight.view.SightBaseActivity

class ScheduleRadioListener(
    private val activity: SightBaseActivity,
    private val mode: Int
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (mode) {
            0 -> {
                val detailActivity = activity as ScheduleDetailActivity
                // Children are scanned in order and the first one whose id matches wins.
                for (i in 0 until group.childCount) {
                    if (group.getChildAt(i).id == checkedId) {
                        // Here the tag must be an Int; any other tag throws a ClassCastException.
                        detailActivity.repeatMode = group.getChildAt(i).tag as Int
                        break
                    }
                }
            }
            else -> {
                val settingsActivity = activity as ScheduleRepeatSettingsActivity
                // No break here, so every matching child assigns; if there is no repeat schedule
                // or settings, nothing is set.
                for (i in 0 until group.childCount) {
                    if (group.getChildAt(i).id == checkedId) {
                        // The tag is the monthly type; a tag that is not an Int clears it
                        settingsActivity.repeatSchedule?.settings
                            ?.monthlyType = group.getChildAt(i).tag as? Int
                    }
                }
                // Runs after the scan even when no child matched checkedId.
                settingsActivity.updateGuideAndSaveState()
            }
        }
    }
}
