package app.schedule

/** A failed listing change: the loading view is hidden; the request's preset dialog tells the error. */
class TransactionErrorHandler(private val owner: Callback) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        owner.view.hideLoading()
    }
}
