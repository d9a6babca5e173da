/*
 * Popup menu anchored to a RelativeLayout that inflates the schedule message resource and keeps
 * handles to its copy, unmute, mute and others items.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ScheduleMessageMenu(context: Context, parent: RelativeLayout) : PopupMenu(context, parent) {

    /**
     * These are set in init and are null when the inflated menu has no item with that id.
     */
    var copyItem :MenuItem? = null
    var unmuteItem :MenuItem? = null
    var muteItem :MenuItem? = null
    var othersItem :MenuItem? = null

    init {

        menuInflater.inflate(R.menu.schedule_message_menu, this.menu)

        copyItem = this.menu.findItem(R.id.copy)
        unmuteItem = this.menu.findItem(R.id.unmute)
        muteItem = this.menu.findItem(R.id.mute)
        othersItem = this.menu.findItem(R.id.others)

    }

}
