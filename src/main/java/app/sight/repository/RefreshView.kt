package app.sight.repository

/**
 * refresh matches ProfileView's refresh, so one implementation can serve both.
 */
interface RefreshView : BaseView {
  fun refresh()
}
