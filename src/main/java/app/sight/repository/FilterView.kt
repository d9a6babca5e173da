/*
 * Back handling plus a non-null list of filter strings; TagEditView has the same shape.
 */
package app.sight.repository

interface FilterView : BaseView {
  fun handleBack()
  fun setFilters(x: List<String>)
}
