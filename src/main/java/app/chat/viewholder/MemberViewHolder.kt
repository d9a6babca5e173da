/*
 * Holds the views of one member row in a RecyclerView list, looking each child up once by ID when
 * the holder is built so binding code can set them directly. setContentAlpha fades the portrait,
 * name and both world labels together, while the job, block, mute, comment, leader, status and
 * divider views keep their own opacity.
 */
package app.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    init {
        // Looked up only to require its presence in the layout; not kept.
        val memberView: RelativeLayout = view.findViewById(R.id.view_member)
    }

    val memberImage: ImageView = view.findViewById(R.id.img_member)
    val memberNameText: TextView = view.findViewById(R.id.txt_member)
    val worldText: TextView = view.findViewById(R.id.txt_world)
    val homeWorldText: TextView = view.findViewById(R.id.icon_home_world)
    val jobImage: ImageView = view.findViewById(R.id.img_job)
    val blockView: RelativeLayout = view.findViewById(R.id.view_block)
    val muteIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_mute)
    val unmuteText: TextView = view.findViewById(R.id.txt_unmute)
    val commentView: RelativeLayout = view.findViewById(R.id.view_comment)
    val commentText: TextView = view.findViewById(R.id.txt_comment)
    val leaderText: TextView = view.findViewById(R.id.icon_leader)
    val statusIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_status)
    val dividerView: View = view.findViewById(R.id.divider)

    /**
     * Applies one alpha to four views, where 0 makes them invisible but still laid out and 1 is
     * fully opaque. Nothing here resets it, so a recycled holder keeps the last value until this
     * is called again.
     */
    fun setContentAlpha(alpha: Float) {
        memberImage.alpha = alpha
        memberNameText.alpha = alpha
        worldText.alpha = alpha
        homeWorldText.alpha = alpha
    }
}
