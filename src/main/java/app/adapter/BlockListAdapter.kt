/*
 * Shows block-list characters in a RecyclerView as row_address_book rows, with optional checkbox
 * selection. Each bind creates a CharacterViewHolder row, fills it through CharacterRowBinder,
 * then overlays the selection state and click handlers. Only onBindViewHolder reads selectionMode
 * and the shared selectedCharacters list, so rows must be rebound before any change to them shows.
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
import app.listeners.MultiActionClickListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class BlockListAdapter(
    val context: Context,
    val selectedCharacters: ArrayList<AddressBookCharacter2>,
    val onBlockListClickListener: BlockListListener
) : SectionedListAdapter(mutableListOf<Any>()) {

    var selectionMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        return CharacterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? CharacterViewHolder
        // A row whose item isn't an AddressBookCharacter2 is still bound, with a null character,
        // but gets no dimming or listeners.
        val character = items[position] as? AddressBookCharacter2
        if (viewHolder == null) return

        val itemCount = items.size
        // This adapter passes false to bind, while the toggle and favorite adapters pass true.
        val rowBinder = CharacterRowBinder(context, character, viewHolder, position, itemCount)
        rowBinder.bind(false)

        // 選択モード対応
        viewHolder.checkBox.isClickable = false
        // The checkbox is made non-clickable just above, so its checked state comes only from
        // here: on in selection mode when selectedCharacters contains this character.
        viewHolder.checkBox.isChecked = selectionMode && selectedCharacters.contains(character)
        viewHolder.selectorView.visibility = if (selectionMode) View.VISIBLE else View.GONE
        viewHolder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE

        if (character != null) {
            // Characters missing from the address book are drawn at half opacity.
            if (character.isNotExistAddressBook) {
                viewHolder.setContentAlpha(0.5f)
            }

            // The click and long-click listeners each receive the holder, this adapter and the
            // character.
            viewHolder.itemView.setOnClickListener(
                MultiActionClickListener(
                    3,
                    viewHolder,
                    this,
                    character
                )
            )

            viewHolder.itemView.setOnLongClickListener(
                LongClickHandler2(
                    0,
                    viewHolder,
                    this,
                    character
                )
            )
        }
    }

    /**
     * ブロックリストのビジネスロジックを処理するリスナーインターフェース
     */
    interface BlockListListener {
        /**
         * These are callbacks handed in as onBlockListClickListener, and this adapter never calls
         * them itself.
         */
        fun onCharacterBlocked(character: AddressBookCharacter2)
        fun onCharacterUnblocked(character: AddressBookCharacter2)
        fun onDismiss()
        fun onSelectAll()
    }
}
