/*
 * Handles taps on the retainer-selection notice. In mode 0 it shows the presenter's loading state,
 * then sends a retainer setting update for the signed-in character with an empty value and an
 * empty list, passing the presenter to both callback objects.
 */
package app.listeners

import android.view.View
import app.api.requests.MarketApi
import app.schedule.CharacterRegistration
import app.schedule.ExceptionHandlerLambda
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketListingRetainerSelectActivity

/**
 * Mode 0 sends a "disable" request for the current character; any other mode hides the notice.
 */
class RetainerSelectClickListener2(private val activity: MarketListingRetainerSelectActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // With no presenter, the tap does nothing and no loading state is shown.
                val presenter = activity.presenter ?: return
                presenter.view.showLoadingStatus(true)
                MarketApi.getInstance()
                        .updateRetainerSetting(SightApplication.instance.myCharacterId, "disable", "", emptyList(), CharacterRegistration(presenter), ExceptionHandlerLambda(presenter))
            }
            else -> {
                activity.hideNotice()
            }
        }
    }

}
