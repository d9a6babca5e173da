/*
 * A ScheduleListener that calls AgeVerificationPresenter.submitBirthYearMonth with its fixed
 * column and target whenever a change or reset is reported, and ignores clears.
 */
package app.schedule

import address.book.ScheduleListener

class RowColumnCallback(
    private val row: AgeVerificationPresenter,
    private val column: Int,
    private val target: Int
) : ScheduleListener {
    override fun onChanged() {
        row.submitBirthYearMonth(column, target)
    }
    override fun onCleared() {}
    override fun onReset() {
        row.submitBirthYearMonth(column, target)
    }
}
