/*
 * Adds nothing to MessageViewHolder, so its root layout must carry every id that holder looks up.
 */
package app.chat.viewholder

import android.widget.LinearLayout

class ChatMessageViewHolder(rootView: LinearLayout) : MessageViewHolder(rootView)
