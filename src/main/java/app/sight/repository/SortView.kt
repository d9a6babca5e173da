/*
 * Sets an Int sort order and shows options from an untyped, nullable list.
 */
package app.sight.repository

interface SortView : BaseView {
  fun setSortOrder(x: Int)
  fun showSortOptions(x: Int, items: List<*>?)
}
