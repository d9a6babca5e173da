/*
 * Popup menu that inflates the sort-order menu resource when it is built and keeps the ascending
 * and descending level items. Each item is made visible only when the inflated menu contains it.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * A popup menu that displays sort order selection for the task list.
 */
class VentureSortOrderMenu(
    context: Context,
    anchor: View
) : PopupMenu(
    context, anchor
) {

    /**
     * Set once in init; null when the inflated menu has no item with the matching id.
     */
    val ascItem: MenuItem?
    val descItem: MenuItem?

    init {
        // Inflation must come first, since the findItem lookups below search the populated menu.
        this.menuInflater.inflate(R.menu.venture_task_list_sort_order_menu, this.menu)
        this.ascItem = this.menu.findItem(R.id.item_lv_asc)
        if (this.ascItem != null) {
            this.ascItem.isVisible = true
        }
        this.descItem = this.menu.findItem(R.id.item_lv_desc)
        if (this.descItem != null) {
            this.descItem.isVisible = true
        }
    }
}
