/*
 * Declares a step-based view driven by a count, a range and an index. The default methods below
 * map the names a boot presenter calls onto those abstract members, so overriding one abstract
 * member changes every alias that points at it.
 */
package app.sight.repository

import address.book.ScheduleListener
import app.data.FileEntry
import app.model.CharacterInfo
import java.net.SocketTimeoutException

interface ActionView : BaseView {
  fun setActionCount(x: Int)
  fun previousAction()
  fun setActionRange(start: Int, max: Int)
  fun setActionIndex(index: Int)
  fun clearActions()
  fun nextAction()
  fun setActionState(x: Int)
  fun showAction()
  fun showActions()
  fun showActionItem(item: FileEntry)
  fun showActionDetail(item: CharacterInfo)

  // The names the boot presenter and its callbacks use, pointed at the members above.
  fun setProgressVisibility(visibility: Int) = setActionCount(visibility)
  /**
   * Arguments pass through by position: updateProgress(10, 3) calls setActionRange(10, 3), so
   * total goes to start and done goes to max.
   */
  fun updateProgress(total: Int, done: Int) = setActionRange(total, done)
  fun onResourceInfoLoaded(item: FileEntry) = showActionItem(item)
  fun showCharacter(character: CharacterInfo) = showActionDetail(character)
  fun showCharacterChoice() = nextAction()
  fun onCharacterChoice() = nextAction()
  fun onCisCert() = previousAction()
  fun onRegistered() = clearActions()
  fun showError(error: Throwable)
  fun showError(error: Any?, listener: ScheduleListener?) = showErrorDialog(error, listener)
  /**
   * Builds a new SocketTimeoutException on each call and passes no listener.
   */
  fun showTimeoutError() = showErrorDialog(SocketTimeoutException(), null)
  fun showContractTermsDialog(key: String, params: Map<String, String>?, listener: ScheduleListener?) =
    showErrorDialog(key, params, listener)
}
