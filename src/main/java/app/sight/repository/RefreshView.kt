package app.sight.repository

import address.book.ScheduleListener

/**
 * refresh matches ProfileView's refresh, so one implementation can serve both.
 */
interface RefreshView : BaseView {
  fun refresh()
  /** Shows the app error named by message; SightBaseActivity implements it. */
  fun showErrorMessage(message: String, listener: ScheduleListener?)
}
