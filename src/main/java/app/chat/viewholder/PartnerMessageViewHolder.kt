/*
 * Holds the views of one partner message row and, like the other holders, finds every view once
 * and throws if an id is missing. It is not a subclass of MessageViewHolder: it has no name text
 * or mute icon, and adds a read icon, a second read layout and a partner picture, so code that
 * binds both kinds must handle each type apart. The shared reaction and room-wide read-line views
 * use the same ids as MessageViewHolder, so both layouts can share those parts.
 */
package app.chat.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

open class PartnerMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rowLayout = itemView.findViewById<View>(R.id.layout_row)!!
    val messageLayout = itemView.findViewById<LinearLayout>(R.id.layout_message)!!
    val quoteIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_quote)!!
    val contentLayout = itemView.findViewById<LinearLayout>(R.id.content_message)!!
    val messageText = itemView.findViewById<TextView>(R.id.txt_message)!!
    val stampImage = itemView.findViewById<ImageView>(R.id.img_stamp)!!
    val deleteIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_delete)!!
    val unknownIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_unknown)!!

    val detailsLayout = itemView.findViewById<LinearLayout>(R.id.details)!!
    val descriptionText = itemView.findViewById<TextView>(R.id.txt_description)!!

    val createTimeText = itemView.findViewById<TextView>(R.id.txt_create_time)!!
    val alreadyReadIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_already_read)!!

    val characterImage = itemView.findViewById<ImageView>(R.id.img_character)!!

    /**
     * Uses line_already_read, a different id from the line_room_already_read looked up for
     * alreadyReadLine below.
     */
    val alreadyReadLayout = itemView.findViewById<RelativeLayout>(R.id.line_already_read)!!
    val partnerImage = itemView.findViewById<ImageView>(R.id.img_partner)!!

    val reactionView = itemView.findViewById<RelativeLayout>(R.id.view_reaction)!!
    val reactionBadge = itemView.findViewById<LinearLayout>(R.id.view_reaction_badge)!!
    val reactionCountText = itemView.findViewById<TextView>(R.id.txt_reaction_count)!!
    val reactionIconView = itemView.findViewById<FrameLayout>(R.id.view_reaction_icon)!!
    val ffxviReactionIcon = itemView.findViewById<ImageView>(R.id.icon_reaction_ffxvi)!!
    val emojiReactionIcon = itemView.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)!!

    val alreadyReadLine = itemView.findViewById<LinearLayout>(R.id.line_room_already_read)!!
}
