package app.listeners

import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.view.FellowshipActivity

/**
 * Reloads the fellowships when the network alert asks for a retry.
 */
class FellowshipNetworkAlertListener(private val activity : FellowshipActivity) : NetworkStatusAlert.Listener2 {
    override fun onRetry() : Unit {
        // Retrying does nothing while there is no presenter.
        val presenter = activity.fellowshipPresenter ?: return
        presenter.loadFellowships(false)
    }

    /**
     * Dismissing the alert deliberately triggers no reload.
     */
    override fun onDismiss() {

    }
}
