/*
 * Forwards the network alert's retry to the home screen so it reloads; dismissing the alert does
 * nothing.
 */
package app.listeners

import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.view.HomeActivity

class NetworkAlertListener(
    private val activity: HomeActivity
) : NetworkStatusAlert.Listener2 {

    override fun onRetry() {
        activity.retryLoading()
    }

    override fun onDismiss() {
    }
}
