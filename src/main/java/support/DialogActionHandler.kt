package support

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity

/** Confirm-dialog button actions for a screen, chosen by kind. */
class DialogActionHandler(private val owner: Any, private val kind: Int) : View.OnClickListener, () -> Unit {

    override fun onClick(view: View?) {
        invoke()
    }

    override fun invoke() {
        when (kind) {
            // The user confirmed editing a repeating schedule: it opens for editing like a single one.
            3 -> (owner as ScheduleDetailActivity).editSchedule(true)
        }
    }
}
