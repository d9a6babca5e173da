/*
 * Confirms the activity picker. It stores the picker's value as selectedActivityId, or 0 when
 * there is no picker. It then writes the matching activity's name into the refine dialog's label
 * and dismisses the picker dialog.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class SelectActivityClickListener(val activity: FellowshipRecruitingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val container = activity.activityPicker
        if (container != null) {
            activity.selectedActivityId = container.value
        } else {
            activity.selectedActivityId = 0
        }
        (activity.refineDialog?.findViewById<View>(R.id.txt_select_activity) as TextView).text = activity.activities.get(activity.selectedActivityId)?.name
        val dialog = activity.pickerDialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}
