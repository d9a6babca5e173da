/*
 * Declares a detail screen with expand and collapse, busy and error states, and settings saving.
 * Several members match ErrorView and SettingsView exactly, so a class that implements more than
 * one of them implements each shared method once.
 */
package app.sight.repository

import address.book.ScheduleListener

interface DetailView : BaseView {
  fun isEnabled(): Boolean
  fun showRelated(x: List<*>?, v: Boolean)
  fun setVersion(x: Int)
  fun expand()
  fun setPosition(a: Int, b: Int)
  fun collapse()
  fun showContent2()
  fun clearDetail()
  fun hideDetail()
  /**
   * resetBusy calls this with false, so an override here also changes resetBusy.
   */
  fun setBusy(x: Boolean)
  /** The request has ended: the view takes input again. */
  fun resetBusy() = setBusy(false)
  fun showError(e: Throwable?, x: ScheduleListener?)
  fun showDetail()
  fun setRange(a: Int, max: Int)
  fun saveSettings(x: String?, x3: String, version: String?, visible: Boolean)
  fun showLoadingDetail()
}
