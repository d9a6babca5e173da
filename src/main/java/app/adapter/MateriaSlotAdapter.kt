/*
 * Builds and shows a row of materia slot icons from a list of integer codes: 0 is a normal slot, 1
 * a prohibited one and 2 an open slot. buildSockets derives the codes from an entry's socket count
 * and replaces the list.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model3.SettingsEntry
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MateriaSlotAdapter(val context: Context) : SectionedListAdapter(mutableListOf()) {
    inner class MateriaViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = (holder as? MateriaViewHolder) ?: return
        val model = items[position] as? Int ?: return
        val display = holder.itemView as? ImageView
        // Codes other than 0, 1 and 2 leave the image view as it is.
        when (model ?: -1) {
            0 -> display?.setImageResource(R.drawable.item_materia_simple_normal)
            1 -> display?.setImageResource(R.drawable.item_materia_simple_prohibition)
            2 -> display?.setImageResource(R.drawable.item_materia_simple_slot)
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return MateriaViewHolder(LayoutInflater.from(context).inflate(R.layout.row_materia_slot, parent, false))
    }

    /**
     * With 2 sockets, validSlots 4 and includeProhibited false, the result is [0, 0, 1, 1]. With
     * includeProhibited true it is [2, 2], and 3 sockets with validSlots 1 give [0, 2, 2]. Null
     * data leaves the list unchanged.
     */
    fun buildSockets(data: SettingsEntry?, validSlots: Int, includeProhibited: Boolean) {
        data ?: return

        val newItems = mutableListOf<Int>()
        for (i in 1..data.materiaSockets.toInt()) {
            newItems.add(
                if (!includeProhibited && validSlots >= i) {
                    0
                } else {
                    2
                }
            )
        }

        // Slots beyond the item's own sockets are shown as prohibited
        if (!includeProhibited && validSlots > data.materiaSockets.toInt()) {
            val prohibitionCount = validSlots - data.materiaSockets.toInt()
            for (i in 1..prohibitionCount) {
                // No prohibited slots are added when the entry has zero sockets, so the list stays
                // empty.
                if (data.materiaSockets.toInt() > 0 && prohibitionCount >= 1) {
                    newItems.add(1)
                }
            }
        }
        setItems(newItems)
    }
}
