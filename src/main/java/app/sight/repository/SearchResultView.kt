package app.sight.repository

interface SearchResultView : BaseView {
  fun showResultTitle(x: String?)
  /**
   * All three lists are untyped and nullable, so each one needs a cast.
   */
  fun showResultGroups(groups: ArrayList<*>?, items: ArrayList<*>?, page: ArrayList<*>?)
  fun clearResults()
  fun showResultDetail(subtitle: String, range: String, query: String, x: Boolean)
}
