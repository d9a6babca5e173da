/*
 * Inflates the venture task list menu into a popup on the anchor view. It then finds the search
 * item and makes it visible; if the item is missing, searchItem is null.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as Ids

class VentureTaskPopupMenu(context: Context, anchor: View) : PopupMenu(context, anchor) {
    val searchItem: MenuItem?

    init {
        menuInflater.inflate(R.menu.venture_task_list_menu, menu)
        searchItem = menu.findItem(Ids.item_search)
        searchItem?.setVisible(true)
    }
}
