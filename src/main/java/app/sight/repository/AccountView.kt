package app.sight.repository

import app.chat.ChatMessage
import app.dto.AddressBookCharacter2
import sound.CharacterDetail

interface AccountView : BaseView {
  fun showAccountList(accounts: ArrayList<*>?, char: CharacterDetail, hasMore: String)
  fun showAccount()
  fun showAccountName(x: String?)
  fun showAccountHistory(long: Long, index: ArrayList<*>?)
  fun refreshAccount()
  fun hideAccount()
  /**
   * The callback may receive null instead of a list.
   */
  fun showAccountChoices(names: List<String?>?, callback: (List<AddressBookCharacter2>?) -> Unit)
  fun setAccountBusy(x: Boolean)
  fun showAccountLoading()
  fun showAccountError(e: Throwable?, x: Boolean)
  fun showAccountFailure(item: ChatMessage, x: Throwable?)
  fun setAccountEnabled(x: Boolean)
  fun clearAccount()
  fun showAccountDetail(x: CharacterDetail?, list: ArrayList<*>?)
  fun showAccountSummary()
  fun setAccountList(accounts: ArrayList<*>?, showAll: Boolean)
  /**
   * May return null, so callers must check the result.
   */
  fun getAccount(str: String?): AddressBookCharacter2?
  fun showAccountEmpty()
  fun hideAccountList()
}
