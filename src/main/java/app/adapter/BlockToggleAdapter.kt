/*
 * Lists characters as row_address_book rows and marks which ones are blocked. After
 * CharacterRowBinder fills the common fields, the status icon and opacity are chosen from
 * isSightUser and isBlocked. Each character row's tap goes to a ClickDispatcher built from this
 * adapter and the character, and the optional listener is only held as a property.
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
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class BlockToggleAdapter(
    val context: Context,
    val listener: ItemClickListener?
) : SectionedListAdapter(mutableListOf<Any>()) {

    interface ItemClickListener {
        fun onItemClick(character: AddressBookCharacter2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? CharacterViewHolder
        val character = items[position] as? AddressBookCharacter2
        // Rows with another holder type or a non-character item are left exactly as recycled.
        if (viewHolder == null || character == null) return

        // 共通のバインド処理
        val itemCount = items.size
        val rowBinder = CharacterRowBinder(context, character, viewHolder, position, itemCount)
        rowBinder.bind(true)

        // ブロック表示ステータス
        val statusIcon = viewHolder.statusIcon
        // There are three outcomes: a blocked user gets the block icon at half opacity, an
        // unblocked user gets no icon at full opacity, and a non-user gets no icon at half
        // opacity. Every branch sets both the icon and the opacity, so no recycled state survives.
        if (character.isSightUser) {
            if (character.isBlocked) {
                statusIcon.setText(R.string.ICON_app_block)
                statusIcon.visibility = View.VISIBLE
                viewHolder.setContentAlpha(0.5f)
            } else {
                statusIcon.visibility = View.GONE
                viewHolder.setContentAlpha(1f)
            }
        } else {
            statusIcon.visibility = View.GONE
            viewHolder.setContentAlpha(0.5f)
        }

        // クリックハンドラ
        val itemView = viewHolder.itemView
        // The listener is replaced on every bind, so a recycled view acts on its current
        // character.
        itemView.setOnClickListener(ClickDispatcher(0, this, character))
    }
}
