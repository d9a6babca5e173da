/*
 * A profile screen contract built on MapView, with list, tab, badge, count and progress setters
 * plus error display.
 */
package app.sight.repository

import address.book.ScheduleListener
import com.quanefen.sight.dto.common.ApiException
import app.model.NotificationSettings

interface ProfileView : MapView {
  fun showApiError(e: ApiException?, x: ScheduleListener?)
  fun getTitle(): String
  fun clearList()
  fun setProgress(x: Int)
  fun showStatus(x: NotificationSettings?)
  fun setCount(x: Int)
  fun setTabIndex(x: Int)
  fun refresh()
  fun setBusy(x: Boolean)
  fun scrollToTop()
  fun showBadge(x: Int)
  fun showGroups(x: ArrayList<*>?)
  fun showContent()
  fun showEmpty()
  fun showProfile()
  /**
   * An override without a body stays abstract, so every implementer must define hideLoading.
   */
  override fun hideLoading()
  fun showError(str: Throwable?, x: ScheduleListener?)
}
