/*
 * Creates a chat row with an empty date label and no replyTo, which always shows the face, allows
 * reactions and hides the divider.
 */
package app.chat.row

import android.content.Context
import app.adapter.SelectionCallback
import app.chat.ChatMessage
import app.chat.viewholder.PartnerChatMessageViewHolder
import app.dto.AddressBookCharacter2
import app.ui2.SpanTouchMovement

class DefaultMessageViewHolder(context: Context, listRowListener: SelectionCallback, linkMovementListener: SpanTouchMovement.LinkClickListener, binding: PartnerChatMessageViewHolder, message: ChatMessage, sender: AddressBookCharacter2?) :
    ChatMessageViewHolder(context, listRowListener, linkMovementListener, binding, message, "", null, sender, true, true, false)
