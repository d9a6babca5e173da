/*
 * Routes dialog events to the tracker: a change resets it and disables its target, a reset
 * releases it, and a clear does nothing.
 */
package app.schedule

import address.book.ScheduleListener

/**
 * ダイアログ操作コールバック
 */
class DialogCallbackAdapter(
    private val presenter: AnalyticsTracker
) : ScheduleListener {

    override fun onChanged() {
        presenter.reset()
        presenter.target.setEnabled(false)
    }

    override fun onCleared() {
        // 何もしない
    }

    override fun onReset() {
        presenter.release()
    }
}
