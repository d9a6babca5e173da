package app.ui2

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** The action bar menu of the sound effect settings; the icon it anchors to is always inflated. */
class SoundEffectSettingMenu(context: Context, icon: QUANEFENAppIcon?) : PopupMenu(context, icon!!) {
    var initSettingItem: MenuItem?

    init {
        menuInflater.inflate(R.menu.sound_effect_setting_menu, menu)
        // initSettingItem is null if the inflated menu has no init_setting entry.
        initSettingItem = menu.findItem(R.id.init_setting)
    }

    /** Shows the menu at its icon; the tapped view is the icon itself. */
    fun show(anchor: View?) {
        show()
    }
}
