/*
 * Holds a system message row: its text and the room-wide read line, which uses the same id as the
 * other message holders.
 */
package app.chat.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class SystemMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val systemMessageText = itemView.findViewById<TextView>(R.id.txt_system_message)!!
    val alreadyReadLine: LinearLayout = itemView.findViewById<LinearLayout>(R.id.line_room_already_read)!!
}
