package listeners

import android.view.View
import android.widget.CheckBox
import com.quanefen.sight.view.FellowshipRecruitingActivity

/**
 * Row click of the recruiting filter dialog; kind 0 forwards a tap on a language row to that row's
 * check box, so the row behaves exactly like tapping the box.
 */
class LanguageRowClickListener(
    private val checkboxId: Int,
    private val kind: Int,
    private val activity: FellowshipRecruitingActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.refineDialog?.findViewById<CheckBox>(checkboxId)?.performClick()
        }
    }
}
