package app.schedule

import address.book.ErrorDialogHelper
import address.book.ScheduleListener

/* Reloads the board on retry callbacks and otherwise shows the error's key. */
internal class ErrorResult(private val presenter: FellowshipDetailPresenter, private val error: Exception) : ScheduleListener {

    /**
     * Retry callbacks reload the board.
     */
    override fun onChanged() {
        this.presenter.loadBbs();
    }

    /**
     * Shows the key derived from the stored error.
     */
    override fun onCleared() {
        val view = this.presenter.fellowshipDetailView;
        view.showErrorKey(ErrorDialogHelper.getThrowableErrorKey(error));
    }

    override fun onReset() {
        this.presenter.loadBbs();
    }
}
