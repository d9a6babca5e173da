/*
 * A chat room item screen. Each show call pairs a ChatRoomItem with a ChatRoomMenu and an Int, and
 * the error and retry calls also carry the Throwable.
 */
package app.sight.repository

import app.model.DisplayStatus
import sound.ChatRoomItem
import app.ui2.ChatRoomMenu

interface ItemView : BaseView {
  fun showItemError(th: Throwable, item: ChatRoomItem, label: DisplayStatus, x: ChatRoomMenu, str: Int)
  fun showNotificationItem(item: ChatRoomItem, title: ChatRoomMenu, x: Int)
  fun showItemRetry(th: Throwable, item: ChatRoomItem, enabled: Boolean, menu: ChatRoomMenu, index: Int)
  fun setFavorite(x: Boolean)
  fun clearItem()
  fun showItem(chatRoomItem: ChatRoomItem, title: ChatRoomMenu, str: Int)
  fun showItemLoading()
}
