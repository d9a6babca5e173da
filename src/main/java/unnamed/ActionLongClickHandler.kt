package unnamed

import android.view.View
import com.quanefen.sight.view.EorzeaAlarmActivity

/**
 * Click listener of the alarm list screen; kind 16 is the list button, which shows or hides the
 * category filter list.
 */
class ActionLongClickHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            16 -> {
                val activity = target as EorzeaAlarmActivity
                val list = activity.binding?.filterList ?: return
                list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
