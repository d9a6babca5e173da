/*
 * Handles the report editor's buttons by mode. Mode 0 closes the editor with a slide-down
 * transition. Any other mode asks for confirmation, and the confirm action is handed to a second
 * listener.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ReportEditClickListener(
    val activity: ReportEditActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (mode == 0) {
            activity.finish()
            // The transition override follows finish so that the closing animation is the one
            // applied.
            activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
            return
        }
        val dialog = DialogView(
            activity,
            SightDataCache.findEntryByName("App_Common_EditClear_Cofnrim"),
            null
        )
        // The dialog only shows the prompt; what the confirm button does is decided by
        // ReportEditClickListener2 with mode 1.
        dialog.mainClickListener = app.listeners.ReportEditClickListener2(activity, 1)
        dialog.show()
    }
}
