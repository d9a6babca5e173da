package app.sight.repository

/**
 * The settings screen as its chat controller sees it: the online status arrives as a plain Int,
 * and the observers of the view model are set up with no arguments.
 */
interface AlarmView : BaseView {
  fun onOnlineStatusChanged(status: Int)
  fun setupObservers()
}
