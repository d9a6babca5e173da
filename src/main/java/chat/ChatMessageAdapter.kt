package chat

import android.view.View
import app.chat.ChatMessage
import app.dto.AddressBookCharacter2
import app.ui2.MessageMenu

object ChatMessageAdapter {
    /** Message menu actions on a message row. */
    interface MessageListener {
        fun onMessageCopy(message: ChatMessage)
        fun onMessageQuote(message: ChatMessage, character: AddressBookCharacter2?)
        fun onMessageMention(message: ChatMessage, character: AddressBookCharacter2?)
        fun onMessageDelete(message: ChatMessage)
        fun onMessageRecall(message: ChatMessage, character: AddressBookCharacter2?)
        fun onUserBlock(character: AddressBookCharacter2?)
        fun onItemMenu(view: View, status: MessageMenu.MessageMenuStatus)
    }
}
