package app.sight.repository

import app.chat.ChatMessage

interface ShareView : BaseView {
  /**
   * The message as it now stands, with the tags of the reactions it gained since the last call.
   */
  fun showShare(message: ChatMessage, addedReactions: MutableList<String>)
}
