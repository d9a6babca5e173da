package app.api.requests

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.ReportEditActivity

/**
 * Picks an entry from one of the report form's drop-down menus: kind 1 is the report type, kind
 * 2 the category. The picked item's id is stored on the form, its title shown in titleView, and
 * the "selected" icon replaces the "unselected" one.
 */
class PlatformLocal(
    private val activity: ReportEditActivity,
    private val titleView: TextView,
    private val unselectedIcon: QUANEFENAppIcon,
    private val selectedIcon: QUANEFENAppIcon,
    private val kind: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            1 -> activity.selectedType = item.itemId
            2 -> activity.selectedCategory = item.itemId
            else -> return false
        }
        titleView.text = item.title
        unselectedIcon.visibility = View.GONE
        selectedIcon.visibility = View.VISIBLE
        return true
    }
}
