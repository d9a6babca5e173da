/*
 * On retry, asks the given retry view to show its retry state.
 */
package app.schedule

import app.sight.repository.RetryView

class ItemPossessionViewHolder constructor(private val retryView: RetryView) : StoragePresenter(
    retryView) {
    override fun onRetry() {
        retryView.showRetry()
    }
}
