/*
 * Reports an ApiException to the tracker's reporter when its error code is one of the listed
 * server codes. Any other exception marks the tracker as retrying and requests the wallet again
 * through PaymentProvider, with handlers bound to the same tracker.
 */
package app.schedule

import app.api.requests.PaymentProvider
import com.quanefen.sight.dto.common.ApiException

class ApiErrorHandler(private val tracker: AnalyticsTracker) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        var reported = false
        if (e is ApiException) {
            val code = run { e.error?.code }
            // A null error or null code matches none of these, so it takes the retry path below.
            if (code == "SERVER_ERROR_API_OLD_VERSION" || code == "SERVER_ERROR_SERVER_UNAVAILABLE" || code == "SERVER_ERROR_REGION_UNAVAILABLE" || code == "SERVER_ERROR_SESSION_INVALID" || code == "SERVER_ERROR_API_OLD_ZIP_VERSION" || code == "SERVER_ERROR_SERVICE_UNAVAILABLE" || code == "SERVER_ERROR_TOKEN_INVALID" || code == "SERVER_ERROR_ROLE_INVALID") {
                reported = true
                this.tracker.reporter.reportError(e)
            }
        }
        if (!reported) {
            this.tracker.retrying = true
            PaymentProvider.getInstance().getWallet(WalletResponseHandler2, MaintenanceErrorHandler2(this.tracker), SetLoadingStateLambda(this.tracker), true)
        }
    }
}
