package app.sight.repository

interface DeleteView : BaseView {
  fun hideDelete()
  /**
   * The confirmation text may be null.
   */
  fun showDeleteConfirm(x: String?)
  /** The schedule request failed: the loading ends and the screen stays as it was. */
  fun onRequestFailed() = hideLoading()
}
