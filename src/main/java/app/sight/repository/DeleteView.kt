package app.sight.repository

interface DeleteView : BaseView {
  fun hideDelete()
  /**
   * The confirmation text may be null.
   */
  fun showDeleteConfirm(x: String?)
}
