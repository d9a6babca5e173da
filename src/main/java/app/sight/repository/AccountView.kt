/*
 * Declares what a chat-message screen does for its presenter: it shows, restores, refreshes or
 * clears the message list, shows a room name and a history page, and reports busy, loading,
 * enabled and error states, alongside whatever BaseView requires.
 */
package app.sight.repository

import app.chat.ChatMessage
import app.data.FirestoreChatMessageListBaseModel.ChatMessageData
import app.dto.AddressBookCharacter2
import sound.CharacterDetail

interface AccountView : BaseView {
  fun showAccountList(messages: ArrayList<ChatMessageData>, pageData: CharacterDetail?, scrollTarget: String?)
  fun showAccount()
  fun showAccountName(chatRoomName: String)
  fun showAccountHistory(messageId: Long, histories: ArrayList<ChatMessageData>)
  fun refreshAccount()
  fun hideAccount()
  /**
   * The chosen AddressBookCharacter2 list comes back through onComplete, not as a return value.
   */
  fun showAccountChoices(attachments: List<String>, onComplete: (List<AddressBookCharacter2>) -> Unit)
  fun setAccountBusy(x: Boolean)
  fun showAccountLoading()
  fun showAccountError(error: Throwable, isInitial: Boolean)
  fun showAccountFailure(message: ChatMessage, error: Throwable)
  fun setAccountEnabled(x: Boolean)
  fun clearAccount()
  fun showAccountDetail(pageData: CharacterDetail?, messages: ArrayList<ChatMessageData>)
  fun showAccountSummary()
  fun setAccountList(entries: ArrayList<ChatMessageData>, isRestored: Boolean)
  fun getAccount(cid: String): AddressBookCharacter2?
  fun showAccountEmpty()
  fun hideAccountList()
}
