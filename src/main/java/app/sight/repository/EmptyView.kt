package app.sight.repository

import address.book.ScheduleListener

interface EmptyView : BaseView {
  /**
   * Matches ProfileView's showEmpty, so one method can satisfy both interfaces.
   */
  fun showEmpty()

  // The names the venture summary presenter uses, pointed at the members above.
  /** Binds the screen again from the cached venture. */
  fun refreshVentureSummary() = showEmpty()

  /** Shows the app message named by key; onClose runs when its button is pressed. */
  fun showMessageDialog(key: String, onClose: (() -> Unit)?) =
    showErrorDialog(key, onClose?.let { buttonListener(it) })

  /** Shows the error; retry runs when its button is pressed. */
  fun showRetryErrorDialog(error: Throwable, retry: () -> Unit) = showErrorDialog(error, buttonListener(retry))

  private fun buttonListener(action: () -> Unit) = object : ScheduleListener {
    override fun onChanged() = action()
    override fun onReset() = action()
    override fun onCleared() {}
  }
}
