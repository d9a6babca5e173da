/*
 * Schedule listener for a failed fellowship load: clearing shows the error's key as the order
 * title, while reset or change reloads the detail.
 */
package app.schedule

import address.book.ErrorDialogHelper
import address.book.ScheduleListener

class ErrorCallback(
    val presenter: FellowshipDetailPresenter,
    val error: Exception
) : ScheduleListener {

    override fun onCleared() {
        val errorKey = ErrorDialogHelper.getThrowableErrorKey(error)
        presenter.fellowshipDetailView.showOrderTitle(errorKey)
    }

    override fun onReset() {
        presenter.loadDetail()
    }

    override fun onChanged() {
        presenter.loadDetail()
    }
}
