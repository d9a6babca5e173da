/*
 * The same shape as FilterView: back handling and a non-null tag list.
 */
package app.sight.repository

interface TagEditView : BaseView {
  fun handleBack()
  fun setTags(x: List<String>)
}
