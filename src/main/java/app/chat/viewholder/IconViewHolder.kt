/*
 * Keeps the image, label, selection mark and divider of one icon row, each found once from the
 * item view; construction throws if the layout lacks any of these ids.
 */
package app.chat.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconImage = itemView.findViewById<ImageView>(R.id.img_icon)!!
    val iconText = itemView.findViewById<TextView>(R.id.txt_icon)!!
    val selectedIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_selected)!!
    val divider = itemView.findViewById<View>(R.id.divider)!!
}
