package app.schedule

import address.book.ScheduleListener
import android.view.View

/**
 * Retry of a failed world refresh: the error dialog's change and reset buttons, or a click on the
 * inline error, refresh the same world again with the same flags. Clearing does nothing.
 */
class RetryThrowableAction(
    private val presenter: WorldCategoryPresenter,
    private val worldName: String,
    private val forceRefresh: Boolean,
    private val silent: Boolean,
) : ScheduleListener, View.OnClickListener {
    override fun onChanged() {
        presenter.refreshWorld(worldName, forceRefresh, silent)
    }

    override fun onCleared() {}

    override fun onReset() {
        presenter.refreshWorld(worldName, forceRefresh, silent)
    }

    override fun onClick(v: View?) {
        presenter.refreshWorld(worldName, forceRefresh, silent)
    }
}

/** The inline error's retry of a failed world refresh. */
typealias RetryNetworkAction = RetryThrowableAction
