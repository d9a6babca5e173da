/*
 * Lets a presenter show text or a sticker, clear the input and scroll to the latest entry.
 */
package app.sight.repository

import app.model.ListingModel

interface ChatView : BaseView {
  fun showMessage(x: String?)
  fun showSticker(x: ListingModel.Schedule?)
  fun clearInput()
  fun scrollToLatest()
}
