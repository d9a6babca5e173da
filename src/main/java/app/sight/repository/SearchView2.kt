/*
 * A search screen contract for the query, suggestions, facets, categories, pages and history of
 * ItemEntry2 results. Its three error methods take different retry handles: a nullable
 * DelayedDispatch, a required ScheduleListener with name and from strings, and a nullable
 * DeferredCallback.
 */
package app.sight.repository

import address.book.ScheduleListener
import app.model.ItemData
import app.schedule.DeferredCallback
import app.schedule.DelayedDispatch

interface SearchView2 : BaseView {
  fun showSearchError(x: Throwable, y: DelayedDispatch?)
  fun showSortedResults(count: Int, characterId: String, items: List<ItemData.ItemEntry2>, otherCharacterId: String, otherItems: List<ItemData.ItemEntry2>)
  fun showRetryError(e: Throwable, listener: ScheduleListener, name: String, from: String)
  fun setQuery(x: String?)
  fun showFilteredResults(
    category: String, x: String, n: String, item: ItemData.ItemEntry2?, y: ItemData.ItemEntry2?
    )

  fun showSuggestions(region: String, server: String, label: String?, from: String?, tags: List<String>)
  fun showLoadError(e: Throwable, y: DeferredCallback?)
  fun showPage(it: List<ItemData.ItemEntry2>, extra: String, x: List<ItemData.ItemEntry2>)
  fun showCategories(x: Map<String, List<ItemData.ItemEntry2>>)
  fun clearResults()
  fun hideKeyboard()
  /**
   * counts may be null, but the facet map may not.
   */
  fun showFacets(x: Map<String, List<ItemData.ItemEntry2>>, counts: Map<String, Int>?)
  fun showHistory(history: String, x: List<ItemData.ItemEntry2>)
}
