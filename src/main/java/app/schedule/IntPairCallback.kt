package app.schedule

import address.book.ScheduleListener

class IntPairCallback(
    val target: AgeVerificationPresenter,
    val row: Int,
    val column: Int,
) : ScheduleListener {

    /**
     * Both change and reset resubmit row and column (year and month); clearing does nothing.
     */
    override fun onChanged() {
        target.submitBirthYearMonth(row, column)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        target.submitBirthYearMonth(row, column)
    }
}
