/*
 * Shows address-book characters as RecyclerView rows on top of SectionedListAdapter, whose item
 * list starts empty. Each bind hands the basic row to CharacterRowBinder and then sets the block
 * or blacklist icon and the row's opacity. It also attaches a click handler and a long-click
 * handler to the row, and the long-click handler receives a popup menu built fresh for that row's
 * character.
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
import gb.EmptyLists
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickHandler2

class AddressBookAdapter5(
    val context: Context,
    val listener: OnItemActionListener
) : SectionedListAdapter(ArrayList()) {

    val defaultHandler = EmptyLists

    interface OnItemActionListener {
        fun onItemClick(item: AddressBookCharacter2)
        fun onItemMenuShow(menu: CharacterPopupMenu, item: AddressBookCharacter2)
    }

    // ====================
    // ViewHolder
    // ====================

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not CharacterViewHolder, and entries that are not
        // AddressBookCharacter2, are returned from without any binding.
        val vh = holder as? CharacterViewHolder ?: return
        val list = items
        val item = list[position] as? AddressBookCharacter2 ?: return

        // The full list size goes to the row binder together with the position.
        val size = list.size

        // --- 基本情報 ---
        CharacterRowBinder(context, item, vh, position, size, false).bind(true)

        // --- アイコン状態 ---
        val icon = vh.statusIcon
        val isBlockedOrBlackList = item.isBlockedOrBlackList()
        if (isBlockedOrBlackList) {
            val type = item.isBlocked
            // A blocked character gets ICON_app_block; a character that passes
            // isBlockedOrBlackList but is not blocked gets ICON_app_black.
            val resId = if (!type) R.string.ICON_app_black else R.string.ICON_app_block
            icon.setText(resId)
            icon.visibility = View.VISIBLE
            vh.setContentAlpha(0.5f)
        } else {
            // Both branches set the icon visibility and the alpha, so a recycled holder never
            // keeps a dimmed or flagged look from an earlier row.
            icon.visibility = View.GONE
            vh.setContentAlpha(1.0f)
        }

        val view = vh.itemView
        val clickHandler = ClickHandler2(22, this, item)
        view.setOnClickListener(clickHandler)

        // --- ポップアップメニュー ---
        val menu = CharacterPopupMenu(context, view)
        // The kicked item may be null; when present it is made visible before updateMenuItems
        // receives the character.
        val kickedItem = menu.kickedItem
        kickedItem?.isVisible = true
        menu.updateMenuItems(item)

        val longClickHandler = LongClickHandler4(0, this, menu, item)
        view.setOnLongClickListener(longClickHandler)
    }
}
