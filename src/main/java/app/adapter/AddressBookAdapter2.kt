/*
 * Binds address-book character rows in a sectioned RecyclerView list. CharacterRowBinder draws
 * each AddressBookCharacter2 item, then the row's icon is hidden and a click listener is attached.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.row.CharacterRowBinder
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/*
 * アドレス帳
 */
class AddressBookAdapter2(val context: Context) : SectionedListAdapter(ArrayList()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? CharacterViewHolder
        // Items of any other type leave the row unbound.
        val viewItem = items[position] as? AddressBookCharacter2 ?: return

        // The binder is given the holder before the null check, so it may receive null.
        CharacterRowBinder(context, viewItem, viewHolder, position, items.size).bind(false)

        // Hiding the icon and setting the click need a CharacterViewHolder, so other holder types
        // stop after binding.
        viewHolder ?: return

        viewHolder.setIconVisibility(View.GONE)
        viewHolder.itemView.setOnClickListener(CharacterClickListener(viewItem, 0))
    }

    override fun onCreateViewHolder(parent: RecyclerView, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)

        return CharacterViewHolder(view)
    }
}
