package app.sight.repository

import app.data.FileEntry
import app.model.CharacterInfo

/**
 * DialogHost, FooterView and HeaderView extend this, so any change here reaches all three.
 */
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
}
