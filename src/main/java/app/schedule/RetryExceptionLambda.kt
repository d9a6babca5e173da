package app.schedule

import kotlin.jvm.internal.Lambda
import model.Requests

class RetryExceptionLambda(
    private val attemptCount: Int,
    private val firstRequest: Requests.Entry,
    private val secondRequest: Requests.Entry,
    private val retryOwner: RequestRetryPresenter,
) : Lambda<Unit>(1), (Exception) -> Unit {

    /**
     * Progress is hidden before the error shows. The retry callback keeps the same attempt count
     * and both requests.
     */
    override fun invoke(exception: Exception) {
        retryOwner.view.hideProgress()
        val retryCallback = RetryRequestCallback(attemptCount, firstRequest, secondRequest, retryOwner)
        retryOwner.view.showError(exception, retryCallback)
    }

}
