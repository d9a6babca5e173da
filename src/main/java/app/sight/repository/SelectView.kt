package app.sight.repository

interface SelectView : BaseView {
  /** Shows the times already chosen (ids); selectIds reports the times saved. */
  fun deselectIds(ids: List<Int>)
  fun selectIds(x: List<Int>)
  /** The load finished, with or without a result: the screen closes. */
  fun onLoadFinished()
}
