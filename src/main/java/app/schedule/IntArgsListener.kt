/*
 * Sends the stored birth year and month to the age verification presenter again whenever the
 * schedule changes or resets; clearing does nothing.
 */
package app.schedule

import address.book.ScheduleListener

class IntArgsListener(
    private val targey: AgeVerificationPresenter,
    private val birthYear: Int,
    private val birthMonth: Int,
) : ScheduleListener {
    override fun onChanged() {
        targey.submitBirthYearMonth(birthYear, birthMonth)
    }

    override fun onCleared() {}

    override fun onReset() {
        targey.submitBirthYearMonth(birthYear, birthMonth)
    }
}
