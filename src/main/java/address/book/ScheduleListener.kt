package address.book

/**
 * Implementers receive three separate events: a change, a reset and a clear.
 */
interface ScheduleListener : app.handler.ClickHandler {
    /** The main button of a "retry" error dialog (ClickRouter's fallback route) retries. */
    override fun handleClick() = onChanged()

    fun onChanged()
    fun onReset()
    fun onCleared()
}
