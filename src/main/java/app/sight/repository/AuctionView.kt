/*
 * One call gives the screen a single non-null FcChatRoomDto to show.
 */
package app.sight.repository

import app.model.FcChatRoomDto

interface AuctionView : BaseView {
  fun showAuction(x: FcChatRoomDto)
}
