/*
 * An error screen contract. setBusy, showError, clearDetail, collapse, showDetail and showContent2
 * have the same signatures as in DetailView, so one class can satisfy both.
 */
package app.sight.repository

import address.book.ScheduleListener
import app.model.ItemStackList

interface ErrorView : BaseView {
  fun retry()
  fun setBusy(x: Boolean)
  fun showError(e: Throwable?, x: ScheduleListener?)
  fun clearDetail()
  fun collapse()
  fun showDetail()
  fun showContent2()
  fun showErrorList(x: ArrayList<ItemStackList.StorageEntry>?)
}
