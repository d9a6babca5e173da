/*
 * Popup menu anchored to a RelativeLayout that inflates the schedule list resource and keeps
 * handles to its edit, cancel, delete and others items.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ScheduleListMenu(context: Context, parent: RelativeLayout) : PopupMenu(context, parent) {

    /**
     * These are set in init and are null when the inflated menu has no item with that id.
     */
    var editItem :MenuItem? = null
    var cancelItem :MenuItem? = null
    var deleteItem :MenuItem? = null
    var othersItem :MenuItem? = null

    init {

        menuInflater.inflate(R.menu.schedule_list_menu, this.menu)

        editItem = this.menu.findItem(R.id.edit)
        cancelItem = this.menu.findItem(R.id.cancel)
        deleteItem = this.menu.findItem(R.id.delete)
        othersItem = this.menu.findItem(R.id.others)

    }

}
