/*
 * Popup menu that inflates the task-list menu resource when it is built and keeps its list and
 * history items. Each item is forced visible only when the inflated menu contains it.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * A popup menu that shows the list and history entries for the task list.
 */
class VentureTaskListMenu(
    context: Context,
    anchor: View
) : PopupMenu(
    context, anchor
) {

    /**
     * Set once in init; null when the resource lacks the matching id, so callers must null-check.
     */
    val listItem: MenuItem?
    val historyItem: MenuItem?

    init {
        // Inflation fills this.menu before the lookups below, which would otherwise find nothing.
        this.menuInflater.inflate(R.menu.venture_task_list_default_menu, this.menu)
        this.listItem = this.menu.findItem(R.id.item_list)
        if (this.listItem != null) {
            this.listItem.isVisible = true
        }
        this.historyItem = this.menu.findItem(R.id.item_history)
        if (this.historyItem != null) {
            this.historyItem.isVisible = true
        }
    }
}
