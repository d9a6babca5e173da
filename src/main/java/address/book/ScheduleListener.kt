package address.book

/**
 * Implementers receive three separate events: a change, a reset and a clear.
 */
interface ScheduleListener {
    fun onChanged()
    fun onReset()
    fun onCleared()
}
