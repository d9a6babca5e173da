package app.schedule

import app.sight.repository.RetryView

class ItemPossessionViewHolder constructor(private val itemPossessionView: RetryView) : StoragePresenter(
    itemPossessionView) {
    /**
     * Retry is shown through the same view that was handed to StoragePresenter.
     */
    override fun onRetry() {
        itemPossessionView.showRetry()
    }
}
