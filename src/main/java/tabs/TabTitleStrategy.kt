package tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import base.TabActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Gives each tab the tab_item view titled from its [TabActivity.TabSpec]; the custom view is what
 * the screens dim for the unselected tabs. [kind] names the screen's tab style.
 */
class TabTitleStrategy(
    val kind: Int,
    private val specs: List<TabActivity.TabSpec>,
    private val context: Context
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.tab_item, null)
        view.findViewById<QUANEFENAppIcon>(R.id.icon_tab)?.visibility = View.GONE
        val spec = specs.getOrNull(position)
        if (spec != null) {
            view.findViewById<TextView>(R.id.txt_tab)?.setText(spec.titleRes)
        }
        tab.customView = view
    }
}
