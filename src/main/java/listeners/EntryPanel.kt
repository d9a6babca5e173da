package listeners

import android.view.View
import com.quanefen.sight.view.EorzeaAlarmActivity

/**
 * Click listener of the alarm list screen; kind 0 is the add button, which opens a new alarm
 * setting while the alarm limit allows it.
 */
class EntryPanel(
    private val activity: EorzeaAlarmActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.onAlarmAddButtonClicked(view)
        }
    }
}
