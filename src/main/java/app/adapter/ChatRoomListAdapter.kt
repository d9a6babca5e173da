package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacter2
import app.model.DisplayStatus as RoomDisplayStatus
import androidx.appcompat.app.AlertDialog
import app.listeners.ActionClickListener4
import app.model.RoomType
import app.ui2.SwitchClickListener
import app.ui2.ChatRoomMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import sound.ChatRoomItem

/**
 * Rows of the chat room list: room name, newest message and unread count. A tap opens the room (a
 * talk with a blocked partner asks first); a long press shows the room menu, whose choices go to
 * [listener] (the listener's deleteRoom opens a room, its openRoom reports one).
 */
class ChatRoomListAdapter(
    val context: Context,
    val listener: ChatRoomListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ChatRoomListener {
        fun findUser(cid: String): AddressBookCharacter2?
        fun openRoom(room: ChatRoomItem)
        fun deleteRoom(room: ChatRoomItem)
        fun leaveRoom(room: ChatRoomItem)
        fun updateUser(character: AddressBookCharacter2)
        fun bindUser(room: ChatRoomItem, character: AddressBookCharacter2)
        fun setPinStatus(room: ChatRoomItem, status: RoomDisplayStatus, menu: ChatRoomMenu, index: Int)
        fun setNotification(room: ChatRoomItem, enabled: Boolean, menu: ChatRoomMenu, index: Int)
    }

    val items = ArrayList<ChatRoomItem>()

    inner class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.requireViewById<TextView>(R.id.txt_chat_room_name)
        val lastChatText: TextView = view.requireViewById<TextView>(R.id.txt_last_chat)
        val unreadText: TextView = view.requireViewById<TextView>(R.id.txt_unread_messages_count)
    }

    fun setItems(rooms: List<ChatRoomItem>) {
        items.clear()
        items.addAll(rooms)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_chat_room_list, parent, false)
        return RoomViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? RoomViewHolder ?: return
        val item = items[position]
        vh.nameText.text = roomName(item)
        vh.lastChatText.text = item.chatMessage?.text ?: ""
        val unread = item.local?.unreadCount ?: 0
        vh.unreadText.text = unread.toString()
        vh.unreadText.visibility = if (unread > 0) View.VISIBLE else View.GONE
        val partner = if (item.room.chatType == RoomType.TALK.raw) listener?.findUser(item.room.talkMemberCID) else null
        vh.itemView.setOnClickListener(
            if (partner != null) ActionClickListener4(3, partner, this, item) else SwitchClickListener(18, this, item)
        )
        vh.itemView.setOnLongClickListener { view ->
            val menu = ChatRoomMenu(context, view)
            menu.updateMenu(item, listener?.findUser(item.room.talkMemberCID))
            menu.setOnMenuItemClickListener { menuItem ->
                onMenuItemSelected(menuItem, item, menu)
                true
            }
            menu.show()
            true
        }
    }

    /** A group room shows its own name; a talk room the name of the other member. */
    private fun roomName(item: ChatRoomItem): String {
        val groupName = item.room.groupName
        if (groupName.isNotEmpty()) return groupName
        return listener?.findUser(item.room.talkMemberCID)?.characterName ?: ""
    }

    /** Hands a chosen room menu entry to the listener. */
    fun onMenuItemSelected(menuItem: MenuItem, room: ChatRoomItem, menu: ChatRoomMenu) {
        val l = listener ?: return
        when (menuItem.itemId) {
            R.id.leave -> l.leaveRoom(room)
            R.id.delete -> l.deleteRoom(room)
            R.id.pin -> l.setPinStatus(room, RoomDisplayStatus.PINN, menu, menuItem.itemId)
            R.id.unpin, R.id.visible -> l.setPinStatus(room, RoomDisplayStatus.NONE, menu, menuItem.itemId)
            R.id.invisible -> l.setPinStatus(room, RoomDisplayStatus.INVISIBLE, menu, menuItem.itemId)
            R.id.notification_on -> l.setNotification(room, true, menu, menuItem.itemId)
            R.id.notification_off -> l.setNotification(room, false, menu, menuItem.itemId)
            // The room's other actions: reporting it.
            R.id.others -> AlertDialog.Builder(context)
                .setItems(arrayOf(context.getString(R.string.chat_room_report)), DialogClickListener(0, this, room))
                .show()
        }
    }
}
