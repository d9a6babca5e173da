/*
 * Spinner callbacks for schedule settings: any new selection rebuilds the repeat rule, while an
 * empty selection changes nothing and leaves the last rule as it was.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.view.ScheduleSettingsActivity

/**
 * Spinner listener for the schedule settings screen.
 */
class ScheduleSpinnerListener(val activity: ScheduleSettingsActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.rebuildRepeatRule()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
