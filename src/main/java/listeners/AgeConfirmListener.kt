package listeners

import android.view.View
import com.quanefen.sight.view.AgeVerificationActivity

/**
 * Main button of the age confirmation dialog: submits the birth year and month that the dialog
 * showed.
 */
class AgeConfirmListener(
    private val activity: AgeVerificationActivity,
    private val year: Int,
    private val month: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.presenter.submitBirthYearMonth(year, month)
    }
}
