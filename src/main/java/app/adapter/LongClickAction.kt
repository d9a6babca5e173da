/*
 * Handles long presses for three targets chosen by category. Category 0 opens a copy-name popup
 * for a bulletin-board entry, 1 selects an item filter, and any other value opens a copy-text
 * popup for a fellowship detail.
 */
package app.adapter

import android.view.View
import app.model3.LabelKey
import app.ui.FellowshipDetailFragment
import app.ui2.FellowshipPopup
import app.model.BbsEntry
import app.model.FellowshipDetail
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import java.io.Serializable

class LongClickAction(val target: Any?, val model: Serializable?, val category: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (category) {
            0 -> {
                val adapter = target as FellowshipBbsAdapter
                val copyName = model as BbsEntry
                val actions = FellowshipPopup(adapter.context, view)
                actions.bindEntry(FellowshipPopup.CopyEntry(R.string.command_common_copy_name, copyName.name))
                actions.show()
            }
            1 -> {
                val adapter = target as ItemFilterAdapter
                val selectedFilter = model as LabelKey
                // Stores the selection, redraws every row so the icon colours update, then tells
                // the listener.
                adapter.selectedItem = selectedFilter
                adapter.notifyDataSetChanged()
                adapter.listener.onItemClick(selectedFilter)
                // Only this branch reports the long press as consumed; the popup branches fall
                // through and return false.
                return true
            }
            else -> {
                val fragment = target as FellowshipDetailFragment
                val detail = model as FellowshipDetail
                val contextMenu = FellowshipPopup(fragment.context, view)
                contextMenu.bindEntry(FellowshipPopup.CopyEntry(R.string.command_common_copy_text, detail.text))
                contextMenu.show()
            }
        }
        return false
    }
}
