package app.sight.repository

import app.chat.ChatMessage

interface ShareView : BaseView {
  /**
   * The message may be null, but the string list must not be.
   */
  fun showShare(x: ChatMessage?, x3: List<String>)
}
