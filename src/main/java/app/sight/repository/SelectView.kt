package app.sight.repository

interface SelectView : BaseView {
  /**
   * deselectIds accepts null, while selectIds requires a list.
   */
  fun deselectIds(ids: List<Int>?)
  fun selectIds(x: List<Int>)
}
