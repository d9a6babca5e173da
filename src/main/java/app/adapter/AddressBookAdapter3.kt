/*
 * Renders each address-book character as a row, first letting CharacterRowBinder fill the shared
 * row content and then setting the status icon, role icon, dimming and click handlers itself.
 * Items come from the base adapter's items list and are cast to AddressBookCharacter2, so any
 * other item type fails at bind time. masterName and filterNames are read on every bind, so
 * changes to them appear only when rows are bound again.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.row.CharacterRowBinder
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import app.ui2.CharacterPopupMenu
import app.ui2.SwitchClickListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class AddressBookAdapter3(
    val context: Context?,
    val listener: AddressBookListener?
) : BaseListAdapter(ArrayList()) {

    interface AddressBookListener {
        fun onItemClick( character: AddressBookCharacter2)
        fun onItemLongClick( menu: CharacterPopupMenu, character: AddressBookCharacter2)
    }

    /**
     * Compared against each character's cid, not a display name; the matching row gets the master
     * role icon.
     */
    var masterName: String? = null
    var filterNames: List<String>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CharacterViewHolder

        val character = items[position] as AddressBookCharacter2

        val itemCount = items.size
        val charId = character.cid
        // True only when filterNames is non-null, non-empty and contains this cid; a null list
        // gives false.
        val isFilterOnView = filterNames?.let { charId in it && it.isNotEmpty() } ?: false

        CharacterRowBinder(context, character, vh, position, itemCount, isFilterOnView).bind(true)

        val isBlockedOrBlack = character.isBlockedOrBlackList()
        val statusIcon = vh.statusIcon
        // Rows for blocked or blacklisted characters, and for characters that are not sight users,
        // are dimmed to half alpha. Only the blocked or blacklisted case shows a status icon.
        if (isBlockedOrBlack || !character.isSightUser) {
            if (!isBlockedOrBlack) {
                statusIcon.visibility = View.GONE
            } else {
                // isBlocked takes precedence, so any other case that passed isBlockedOrBlackList()
                // gets the black-list icon.
                val icon = if (character.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black
                statusIcon.visibility = View.VISIBLE
                statusIcon.setText(icon)
            }
            vh.setContentAlpha(0.5f)
        } else {
            statusIcon.visibility = View.GONE
            vh.setContentAlpha(1.0f)
        }

        val isMaster = character.cid == masterName
        val roleIcon = vh.roleIcon
        if (!isMaster) {
            roleIcon.visibility = View.GONE
        } else {
            roleIcon.setText(R.string.ICON_app_fellow_member_master)
            roleIcon.visibility = View.VISIBLE
        }

        val itemView = vh.itemView
        itemView.setOnClickListener( SwitchClickListener(19, this, character))

        // With a null context no menu is built, but the long-click router below is still attached
        // and receives null.
        val itemMenu = context?.let { CharacterPopupMenu(it, itemView) }
        itemMenu?.updateForCharacter(character)
        itemView.setOnLongClickListener( LongClickRouter(2, itemMenu, this, character))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate( R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }

}
