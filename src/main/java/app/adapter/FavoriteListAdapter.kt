/*
 * Shows favourite characters with their block or blacklist status and optional checkbox selection.
 * Each bind runs CharacterRowBinder, then picks the status icon and opacity, then applies
 * selectionMode and selectedCharacters to the checkbox, and finally sets the click listeners. Rows
 * holding a real character get listeners tied to this adapter and that character, and any other
 * item gets fixed listeners instead. As in the block list, a change to selectionMode or to the
 * selection shows only after rows are rebound.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.row.CharacterRowBinder
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import app.listeners.ActionClickListener4
import app.listeners.VentureSummaryClickListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class FavoriteListAdapter(
    val context: Context,
    val selectedCharacters: ArrayList<AddressBookCharacter2>,
    val onFavoriteListClickListener: FavoriteListListener
) : SectionedListAdapter(mutableListOf<Any>()) {
    var selectionMode = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? CharacterViewHolder
        val character = items[position] as? AddressBookCharacter2
        // Unlike the toggle adapter, a null character still binds here, and the later steps treat
        // it as a plain row.
        if (viewHolder == null) return

        // 共通のバインド処理
        val itemCount = items.size
        val rowBinder = CharacterRowBinder(context, character, viewHolder, position, itemCount)
        rowBinder.bind(true)

        // ブロック・ブラックリスト表示
        val statusIcon = viewHolder.statusIcon
        // Rows that are blocked, blacklisted or missing from the address book are dimmed. For the
        // icon, blocked takes priority over blacklisted, and a character that is only missing from
        // the address book is dimmed without an icon.
        if (character != null && (character.isBlockedOrBlackList() || character.isNotExistAddressBook)) {
            if (character.isBlocked) {
                statusIcon.setText(R.string.ICON_app_block)
                statusIcon.visibility = View.VISIBLE
            } else if (character.isBlackList) {
                statusIcon.setText(R.string.ICON_app_black)
                statusIcon.visibility = View.VISIBLE
            } else {
                statusIcon.visibility = View.GONE
            }
            viewHolder.setContentAlpha(0.5f)
        } else {
            statusIcon.visibility = View.GONE
        }

        // 選択モード対応
        viewHolder.checkBox.isClickable = false
        // The box is checked only when selection mode is on and selectedCharacters contains the
        // character.
        viewHolder.checkBox.isChecked = selectionMode && selectedCharacters.contains(character)
        viewHolder.selectorView.visibility = if (selectionMode) View.VISIBLE else View.GONE
        viewHolder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE

        // クリックハンドラ
        val itemView = viewHolder.itemView
        // Both branches reassign the click and long-click listeners, so a recycled view never
        // keeps handlers for an earlier character.
        if (character != null) {
            itemView.setOnClickListener(
                ActionClickListener4(
                    4,
                    viewHolder,
                    this,
                    character
                )
            )

            itemView.setOnLongClickListener(
                LongClickHandler4(1, viewHolder, this, character)
            )
        } else {
            itemView.setOnClickListener(VentureSummaryClickListener(1))
            itemView.setOnLongClickListener(ConsumeLongClickListener())
        }
    }

    /**
     * お気に入りリストのビジネスロジックを処理するリスナーインターフェース
     */
    interface FavoriteListListener {
        /**
         * These are callbacks handed in as onFavoriteListClickListener, and this adapter never
         * calls them itself.
         */
        fun onCharacterFavorited(character: AddressBookCharacter2)
        fun onCharacterUnfavorited(character: AddressBookCharacter2)
        fun onDismiss()
        fun onSelectAll()
    }
}
