/*
 * Popup menu anchored to a QUANEFENAppIcon and filled from the edit home grid menu resource,
 * exposing its initial-setting item to callers.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class EditHomeGridMenu(context: Context, parent: QUANEFENAppIcon) : PopupMenu(context, parent) {

    var initSettingItem: MenuItem? = null

    init {

        menuInflater.inflate(R.menu.edit_home_grid_menu, this.menu)

        initSettingItem = this.menu.findItem(R.id.init_setting)

    }

}
