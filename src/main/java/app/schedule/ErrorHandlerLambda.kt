package app.schedule

import functional.Function1

/**
 * Failure callback that ignores the exception and only hides loading on the owner's
 * expiration-date view.
 */
internal class ErrorHandlerLambda(owner: PointExpirationPresenter) : Function1<Exception, Unit> {
    private val `$owner`: PointExpirationPresenter = owner

    @Override
    override fun invoke(it: Exception) {
        `$owner`.pointExpirationDateView.hideLoading()
    }

}
