/*
 * On change or reset, schedule events reload the fellowship members. On clear, the error key from
 * the held exception is shown as the order title.
 */
package app.schedule

import address.book.ErrorDialogHelper
import address.book.ScheduleListener

class ErrorReportAction(private val owner: FellowshipDetailPresenter, private val error: Exception) : ScheduleListener {
    override fun onChanged() {
        owner.loadMembers()
    }

    override fun onCleared() {
        owner.fellowshipDetailView.showOrderTitle(ErrorDialogHelper.getThrowableErrorKey(error))
    }

    override fun onReset() {
        owner.loadMembers()
    }
}
