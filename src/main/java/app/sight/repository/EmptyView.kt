package app.sight.repository

interface EmptyView : BaseView {
  /**
   * Matches ProfileView's showEmpty, so one method can satisfy both interfaces.
   */
  fun showEmpty()
}
