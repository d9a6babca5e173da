/*
 * Popup menu anchored to a QUANEFENAppIcon and filled from the Eorzea alarm menu resource when
 * constructed.
 */
package app.ui2

import android.content.Context
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class EorzeaAlarmMenu(context: Context, parent: QUANEFENAppIcon) : PopupMenu(context, parent) {

    init {

        menuInflater.inflate(R.menu.menu_eorzea_alarm, this.menu)

    }

}
