/*
 * Runs after a venture cancel completes: it shows a short toast with the cancel-complete string
 * and then sets the activity's refresh flag to true.
 */
package app.listeners

import android.widget.Toast
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.VentureSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class VentureCancelCompleteAction(private val activity: VentureSummaryActivity) : () -> Unit {
    override fun invoke() {
        ToastUtil.showToast(
            Toast.LENGTH_SHORT,
            activity.getString(R.string.toast_venture_cancel_complete)
        )
        activity.refresh = true
    }
}
