/*
 * Copies the activity's currently applied search filters (keyword, keyword target, activity and
 * languages) into the refine dialog's widgets before showing it, so the dialog opens matching the
 * filters in effect. The pending activity id and pending languages are reset from the applied
 * values, so changes left unsaved earlier are discarded.
 */
package app.listeners

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Mode 0 closes the refine dialog; any other mode fills it with the current filters and shows it.
 */
class FellowshipSearchClickListener(private val activity: FellowshipRecruitingActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.refineDialog?.dismiss()
            }
            else -> {
                // Unlike mode 0, this branch requires refineDialog to be set: `!!` throws
                // NullPointerException if it is null.
                activity.refineDialog!!.apply {
                    findViewById<TextInput>(R.id.input_keyword).setText(activity.keyword)
                    findViewById<TextInput>(R.id.input_keyword).setHint(R.string.c152_search_keyword_guide)

                    // keywordTargetIndex must be a valid index into filterTargets.
                    activity.selectTarget(activity.filterTargets[activity.keywordTargetIndex])

                    // The picker and label are both driven by the applied activityFilter; an id
                    // missing from activities leaves the label text null.
                    activity.selectedActivityId = activity.activityFilter
                    activity.activityPicker?.value = activity.selectedActivityId
                    this.findViewById<TextView>(R.id.txt_select_activity).text = activity.activities[activity.activityFilter]?.name

                    activity.pendingLanguages = activity.languages

                    // Each box is ticked only when its language code is in pendingLanguages.
                    findViewById<CheckBox>(R.id.chk_j).isChecked = activity.pendingLanguages.contains("ja")
                    findViewById<CheckBox>(R.id.chk_e).isChecked = activity.pendingLanguages.contains("en")
                    findViewById<CheckBox>(R.id.chk_f).isChecked = activity.pendingLanguages.contains("fr")
                    findViewById<CheckBox>(R.id.chk_d).isChecked = activity.pendingLanguages.contains("de")

                    show()
                }
            }
        }
    }

}
