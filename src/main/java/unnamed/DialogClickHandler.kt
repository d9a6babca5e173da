package unnamed

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity

/**
 * Main button of a confirmation dialog; [kind] picks the action. Kind 17 confirms deleting a
 * schedule, whose id was captured when the dialog was built.
 */
class DialogClickHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            17 -> {
                val activity = first as ScheduleDetailActivity
                val sid = second as String
                // With no schedule manager the delete is skipped.
                val manager = activity.scheduleManager ?: return
                manager.deleteSchedule(sid)
            }
        }
    }
}
