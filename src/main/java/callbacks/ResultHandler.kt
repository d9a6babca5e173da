package callbacks

import android.content.Intent
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.SightBaseActivity

/** Activity result handling for a screen, chosen by kind. */
class ResultHandler(private val owner: Any, private val kind: Int) : SightBaseActivity.ResultCallback {

    override fun onResult(data: Intent?) {
        when (kind) {
            // Back from the currency shop: after a purchase the age check screen closes and tells
            // its caller to refresh.
            8 -> {
                val activity = owner as AgeVerificationActivity
                if (data?.getBooleanExtra("UPDATE_PREV_ACTIVITY", false) == true) {
                    activity.updatePrevActivity = true
                    activity.onLoadFinished()
                }
            }
        }
    }
}
