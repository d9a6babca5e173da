/*
 * On click, passes its stored index and count to the presenter's submitBirthYearMonth, doing
 * nothing while the presenter is null.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.AgeVerificationActivity

class AgeVerificationClickListener(
    val activity: AgeVerificationActivity,
    val index: Int,
    val count: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter?.submitBirthYearMonth(index, count)
    }
}
