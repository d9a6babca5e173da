/*
 * Shows a failure on the presenter's view: API errors with an ApiErrorRetryAction, socket timeouts
 * with the timeout message, and any other exception with a SnapshotImporter action.
 */
package app.schedule

import com.quanefen.sight.dto.common.ApiException
import java.net.SocketTimeoutException

class ErrorRetryHandler2(private val f: BasePresenter) :
    (Exception) -> Unit {
    override fun invoke(e: Exception) {
        if (e is ApiException) {
            this.f.view.showError(e, ApiErrorRetryAction(this.f))
        } else {
            if (e is SocketTimeoutException) {
                this.f.view.showTimeoutError()
            } else {
                this.f.view.showError(e, SnapshotImporter(this.f))
            }
        }
    }
}
