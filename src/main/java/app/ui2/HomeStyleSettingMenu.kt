/*
 * Popup menu anchored to the given icon; on creation it inflates the home style entries and keeps
 * the init_setting item, null if absent.
 */
package app.ui2

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class HomeStyleSettingMenu(context: Context, icon: QUANEFENAppIcon?) : PopupMenu(context, icon) {
    var initSettingItem: MenuItem?

    init {
        menuInflater.inflate(R.menu.home_style_setting_menu, menu)
        initSettingItem = menu.findItem(R.id.init_setting)
    }
}
