package app.sight.repository

interface SelectView : BaseView {
  /** Shows the times already chosen (ids); selectIds reports the times saved. */
  fun deselectIds(ids: List<Int>)
  fun selectIds(x: List<Int>)
  /** The screen closes (its close button). */
  fun onLoadFinished()
}
