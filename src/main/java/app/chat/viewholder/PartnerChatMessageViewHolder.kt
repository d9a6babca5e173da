/*
 * Adds nothing to PartnerMessageViewHolder, so its root layout must carry every id that holder
 * looks up.
 */
package app.chat.viewholder

import android.widget.LinearLayout

class PartnerChatMessageViewHolder(rootView: LinearLayout) : PartnerMessageViewHolder(rootView)
