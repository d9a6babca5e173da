/*
 * Binds address-book characters to rows inflated from row_address_book. Each row is first drawn by
 * CharacterRowBinder, then the adapter adds the leader mark, the block or blacklist icon and the
 * dimming, and wires tap and long press to Listener2. The state set from outside (masterCid,
 * animationFavorite, selectedCharacterIds) is read only while a row binds, so a change shows only
 * when rows are bound again.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.row.CharacterRowBinder
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2 as AddressBookCharacterDto
import app.ui2.CharacterPopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class AddressBookAdapter(
        private val context: Context?,
        val onClickListener: Listener2
) : BaseListAdapter(ArrayList()) {

    /**
     * Cids of the checked rows; a row's binder is interactive only while animationFavorite is on
     * and its cid is in this list.
     */
    var selectedCharacterIds: List<String> = emptyList()

    /**
     * Tap passes the row's character; long press also passes the popup menu built for that row
     * during binding.
     */
    interface Listener2 {
        fun onItemClick(character: AddressBookCharacterDto)
        fun onItemMenu(popup: CharacterPopupMenu, character: AddressBookCharacterDto)
    }

    /** The room master's cid: that row shows the leader mark. */
    private var masterCid: String? = null

    /** Whether favourite marks of the checked rows animate. */
    private var animationFavorite = false

    /**
     * Only stores the cid; rows already on screen keep their leader mark until they are bound
     * again.
     */
    fun setMasterCid(cid: String?) {
        masterCid = cid
    }

    fun setAnimationFavorite(animate: Boolean) {
        animationFavorite = animate
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }

    /**
     * The cast needs every element of items to be an AddressBookCharacter2, or a
     * ClassCastException is thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CharacterViewHolder
        val item = items[position] as AddressBookCharacterDto

        // Both flags must hold: with animationFavorite false no row is interactive, whatever
        // selectedCharacterIds holds.
        CharacterRowBinder(
                context,
                item,
                viewHolder,
                position,
                count = items.size,
                interactive = animationFavorite && selectedCharacterIds.contains(item.cid)
        ).bind(true)
        // With masterCid null, no row whose cid is non-null shows the leader mark.
        viewHolder.leaderText.visibility = if (item.cid == masterCid) View.VISIBLE else View.GONE

        // isBlocked true picks the block icon; any other blocked-or-blacklisted case gets the
        // blacklist icon, and the row is drawn at half alpha.
        if (item.isBlockedOrBlackList()) {
            when (item.isBlocked) {
                true -> viewHolder.statusIcon.setText(R.string.ICON_app_block)
                else -> viewHolder.statusIcon.setText(R.string.ICON_app_black)
            }

            viewHolder.statusIcon.visibility = View.VISIBLE
            viewHolder.setContentAlpha(0.5f)

        } else {
            // Sight users get the icon hidden and full alpha; everyone else is dimmed to 0.5.
            when {
                item.isSightUser -> {
                    viewHolder.statusIcon.visibility = View.GONE
                    viewHolder.setContentAlpha(1.0f)
                }

                else -> viewHolder.setContentAlpha(0.5f)
            }
        }

        // Listeners and the menu are set on every bind because holders are reused for other
        // characters.
        with(viewHolder.itemView) {
            setOnClickListener { onClickListener.onItemClick(item)
            }

            // No popup menu without the adapter's context
            val menu = this@AddressBookAdapter.context?.let { CharacterPopupMenu(it, this) }
            // The kicked entry is made visible for every row before updateMenuItems adjusts the
            // menu to this character.
            menu?.kickedItem?.isVisible = true
            menu?.updateMenuItems(item)

            // Returning true consumes the long press even when menu is null and no callback runs.
            setOnLongClickListener { menu?.let { onClickListener.onItemMenu(it, item) }
                true
            }
        }
    }

}
