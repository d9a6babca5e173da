package app.schedule

import address.book.ScheduleListener

class IntPairCallback(
    val target: AddressBookDao,
    val row: Int,
    val column: Int,
) : ScheduleListener {

    /**
     * Both change and reset reload row and column; clearing does nothing.
     */
    override fun onChanged() {
        target.load(row, column)
    }

    override fun onCleared() {
    }

    override fun onReset() {
        target.load(row, column)
    }
}
