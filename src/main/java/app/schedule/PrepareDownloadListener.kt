/*
 * Dispatches the prepare-resource-download action to the presenter on every schedule event, so a
 * change, a clear or a reset each starts preparation.
 */
package app.schedule

import address.book.ScheduleListener

class PrepareDownloadListener(
    private val presenter: BasePresenter,
) : ScheduleListener {
    override fun onChanged() {
        presenter.dispatch(BasePresenter.ItemListHandler.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onCleared() {
        presenter.dispatch(BasePresenter.ItemListHandler.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onReset() {
        presenter.dispatch(BasePresenter.ItemListHandler.PREPARE_RESOURCE_DOWNLOAD)
    }
}
