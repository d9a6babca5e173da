/*
 * A click loads the picker with the activity's selected id and then shows the picker dialog; each
 * step is skipped when its object is null.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FellowshipRecruitingActivity

class FellowshipRecruitingClickListener(
    private val activity: FellowshipRecruitingActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.activityPicker?.setValue(activity.selectedActivityId)
        activity.pickerDialog?.show()
    }
}
