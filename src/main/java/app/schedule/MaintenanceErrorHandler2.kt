/*
 * Routes a request failure: a bridge-maintenance API error is shown on the owner's view, and any
 * other exception only sets the owner's error flag.
 */
package app.schedule

import com.quanefen.sight.dto.common.ApiException
import functional.Function1
import app.schedule.AnalyticsTracker as MaintenanceOwner

internal class MaintenanceErrorHandler2(private val owner: MaintenanceOwner) : Function1<Exception, Unit> {
    override fun invoke(e: Exception) {
        if (e is ApiException && e.error?.code == "SERVER_ERROR_BRIDGE_MAINTENANCE") {
            owner.view.showMaintenanceError(e)
        } else {
            owner.hasError = true
        }
    }
}
