/*
 * Popup menu anchored to any view and filled from the Eorzea alarm list menu resource when
 * constructed.
 */
package app.ui2

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class EorzeaAlarmListMenu(context: Context, parent: View) : PopupMenu(context, parent) {

    init {

        menuInflater.inflate(R.menu.menu_eorzea_alarm_list, this.menu)

    }

}
