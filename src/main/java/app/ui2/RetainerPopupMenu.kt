/*
 * Inflates retainer_menu into a PopupMenu and keeps its sales-notification on and off items as
 * fields. The inflate must run first so findItem can locate both items.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class RetainerPopupMenu(context: Context, anchorView: View) : PopupMenu(context, anchorView) {

    val salesNotificationOn: MenuItem
    val salesNotificationOff: MenuItem

    init {
        menuInflater.inflate(R.menu.retainer_menu, menu)

        salesNotificationOn = menu.findItem(R.id.sales_notification_on)
        salesNotificationOff = menu.findItem(R.id.sales_notification_off)
    }
}
