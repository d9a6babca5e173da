package app.sight.repository

interface SearchResultView : BaseView {
  fun showResultTitle(x: String?)
  /**
   * All three lists are untyped, so each one needs a cast.
   */
  fun showResultGroups(groups: List<*>, items: List<*>, page: List<*>)
  fun clearResults()
  fun showResultDetail(subtitle: String, range: String, query: String, x: Boolean)
}
