/*
 * Creates a party chat row: it passes the string "party" to ChatRowView along with fixed flags
 * true, true and false, plus the given listeners, binding, message and sender.
 */
package app.chat.row

import android.content.Context
import app.adapter.SelectionCallback
import app.chat.ChatMessage
import app.chat.viewholder.ChatMessageViewHolder as PartyChatMessageViewHolder
import app.dto.AddressBookCharacter2
import app.ui2.SpanTouchMovement

class PartyMessageViewHolder(context: Context, listRowListener: SelectionCallback, linkMovementListener: SpanTouchMovement.LinkClickListener, binding: PartyChatMessageViewHolder, message: ChatMessage, sender: AddressBookCharacter2?) :
    ChatRowView(context, listRowListener, linkMovementListener, binding, "party", message, sender, true, true, false)
