/*
 * Holds the views of one message row: the sender's name and picture, the message body, its details
 * line, a reaction badge and a room-wide read marker. Every view is found once in the constructor
 * and must exist, since each lookup ends in !!. The class is open so ChatMessageViewHolder can
 * reuse all the lookups on a LinearLayout root, and the adapter decides which of these views to
 * show for each message.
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

open class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rowLayout = itemView.findViewById<View>(R.id.layout_row)!!
    val messageLayout = itemView.findViewById<LinearLayout>(R.id.layout_message)!!

    val characterName = itemView.findViewById<TextView>(R.id.txt_character_name)!!

    /**
     * The content area holds the quote icon, text, stamp and the mute, delete and unknown icons,
     * which the adapter toggles to match each message.
     */
    val contentLayout = itemView.findViewById<LinearLayout>(R.id.content_message)!!
    val quoteIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_quote)!!
    val messageText = itemView.findViewById<TextView>(R.id.txt_message)!!
    val stampImage = itemView.findViewById<ImageView>(R.id.img_stamp)!!
    val muteIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_mute)!!
    val deleteIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_delete)!!
    val unknownIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_unknown)!!

    val detailsLayout = itemView.findViewById<LinearLayout>(R.id.details)!!
    val descriptionText = itemView.findViewById<TextView>(R.id.txt_description)!!
    val createTimeText = itemView.findViewById<TextView>(R.id.txt_create_time)!!

    val characterImage = itemView.findViewById<ImageView>(R.id.img_character)!!

    /**
     * Reactions show as a badge with a count plus one icon slot that holds either an image or an
     * emoji text view.
     */
    val reactionView = itemView.findViewById<RelativeLayout>(R.id.view_reaction)!!
    val reactionBadge = itemView.findViewById<LinearLayout>(R.id.view_reaction_badge)!!
    val reactionCountText = itemView.findViewById<TextView>(R.id.txt_reaction_count)!!
    val reactionIconView = itemView.findViewById<FrameLayout>(R.id.view_reaction_icon)!!
    val ffxviReactionIcon = itemView.findViewById<ImageView>(R.id.icon_reaction_ffxvi)!!
    val emojiReactionIcon = itemView.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)!!

    /**
     * The same line_room_already_read id is looked up by PartnerMessageViewHolder and
     * SystemMessageViewHolder too, so each row layout must include it.
     */
    val alreadyReadLine = itemView.findViewById<LinearLayout>(R.id.line_room_already_read)!!
}
