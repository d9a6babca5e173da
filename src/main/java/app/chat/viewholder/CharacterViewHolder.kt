/*
 * Holds the views of one character row in a RecyclerView, each looked up once when the holder is
 * built and kept in a public field for the adapter to fill. Kotlin runs the property initializers
 * and init blocks in the order written, and every lookup ends in !!, so a layout that lacks any of
 * these ids makes construction throw. Two helpers change groups of views at once: one dims the
 * character's picture and text, the other shows or hides four relation icons together.
 */
package app.chat.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.StrokeTextView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class CharacterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // Looked up for its type check only; the view is not kept
        val characterLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.view_character)!!
    }

    val selectorView = itemView.findViewById<RelativeLayout>(R.id.view_selector)!!
    val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)!!
    val alreadyMemberBase = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_already_member_base)!!
    val alreadyMemberIndicator = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_already_member_indicator)!!
    val statusIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_status)!!
    val roleIcon = itemView.findViewById<StrokeTextView>(R.id.icon_role)!!

    val characterImage = itemView.findViewById<ImageView>(R.id.img_character)!!

    val nameText = itemView.findViewById<TextView>(R.id.txt_character_name)!!
    val worldText = itemView.findViewById<TextView>(R.id.txt_world_name)!!

    val homeWorldText = itemView.findViewById<TextView>(R.id.icon_home_world)!!

    val leaderText = itemView.findViewById<TextView>(R.id.icon_leader)!!

    val friendIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_friend)!!
    val fcIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_fc)!!
    val lsIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_ls)!!
    val favoriteIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_favorite)!!

    val onlineStatusView = itemView.findViewById<FrameLayout>(R.id.view_online_status)!!

    init {
        // Looked up for its type check only; the view is not kept
        val alreadyReadIcon: QUANEFENAppIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_already_read)!!
    }

    val divider = itemView.findViewById<View>(R.id.divider)!!

    /**
     * Sets one alpha on the portrait and the three text views only; with 0.5 the name and picture
     * fade while the checkbox, selector and every icon stay fully drawn.
     */
    fun setContentAlpha(alpha: Float) {
        characterImage.alpha = alpha
        nameText.alpha = alpha
        worldText.alpha = alpha
        homeWorldText.alpha = alpha
    }

    /**
     * The Int goes straight to View.visibility, so it should be View.VISIBLE, INVISIBLE or GONE;
     * status, role, leader and membership icons keep their own visibility.
     */
    fun setIconVisibility(visibility: Int) {
        friendIcon.visibility = visibility
        fcIcon.visibility = visibility
        lsIcon.visibility = visibility
        favoriteIcon.visibility = visibility
    }

}
