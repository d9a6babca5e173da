package app.schedule

import address.book.ScheduleListener

class RetryAction(
    private val host: MarketListingRetainerPresenter
) : () -> Unit, ScheduleListener {

    /**
     * Only hides the loading indicator; no retry is started here.
     */
    override fun invoke() {
        host.marketListingRetainerSelectView.hideLoading()
    }

    // The error dialog's buttons all end the same way.
    override fun onChanged() = invoke()
    override fun onReset() = invoke()
    override fun onCleared() = invoke()
}
