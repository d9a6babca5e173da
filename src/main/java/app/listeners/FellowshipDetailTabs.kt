/*
 * Wires a three-tab TabLayout to a ViewPager2 and keeps the tab views' look in step with the
 * selected page. setupTabs finds the layout and stores it in tabLayout. It then attaches a
 * TabLayoutMediator, dims every tab but the first and registers TabPageListener, which writes
 * tabIndex and reapplies the alpha on each page change. getTabView is the shared lookup of a tab's
 * custom view. setBadgeVisible and setInfoText use it and do nothing before setupTabs has found a
 * layout or when a tab has no custom view.
 */
package app.listeners

import android.view.View
import android.widget.TextView
import androidx.fragment.app.f_2
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FellowshipDetailActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R

open class FellowshipDetailTabs : AddressBookPage() {
    /**
     * Pairs a title string resource with an icon string resource for one tab.
     */
    class TabItem(val titleRes:Int, val iconRes:Int)

    // Remembers the selected page and highlights its tab while dimming the others
    class TabPageListener(activity: FellowshipDetailActivity) : ViewPager2.OnPageChangeCallback() {
        private val tabs:FellowshipDetailTabs = activity

        override fun onPageSelected(position: Int) {
            tabs.tabIndex = position

            // Before setupTabs has found a layout, only tabIndex is updated.
            val trigger = tabs.tabLayout?: return

            for (i in 0 ..< trigger.tabCount) {
                val nest = tabs.getTabView(i)?: continue
                nest.alpha = if (i == position) 1f else 0.5f
            }
        }
    }

    companion object {
        const val INITIAL_TAB = 0
    }

    init {
        val trigger:FellowshipDetailTabs = this

        // Starts at page 0, the same tab that setupTabs leaves undimmed.
        trigger.tabIndex = INITIAL_TAB
    }

    var tabLayout:TabLayout? = null
    var viewCache = LinkedHashMap<Any, Any>()

    fun getTabView(index:Int): View? {
        val trigger = tabLayout?: return null

        return trigger.getTabAt(index)?.customView
    }

    fun setBadgeVisible(index: Int, visible:Boolean) {
        val nest = getTabView(index)?: return
        val badgeSign = nest.findViewById<View>(R.id.badge_sign)

        badgeSign.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setInfoText(index:Int, text:String?) {

        val nest = getTabView(index)?: return
        val infoTab = nest.findViewById<TextView>(R.id.info_tab)

        infoTab.text = text
    }

    override fun setupTabs(pager:ViewPager2) {

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)

        this.tabLayout = tabLayout

        // tabLayout is stored even when null, so a missing R.id.tab_layout turns every tab helper
        // into a no-op, and no page callback is registered.
        if (tabLayout == null) return

        val tabItems = ArrayList<TabItem>().also {
            it.add(TabItem(R.string.c101_title, R.string.ICON_app_fellow_detail))
            it.add(TabItem(R.string.c102_title, R.string.ICON_app_fellow_board))
            it.add(TabItem(R.string.c103_title, R.string.ICON_app_fellow_member))
        }

        val adapter = f_2(7, tabItems, this)
        val mediator = TabLayoutMediator(tabLayout, pager, adapter)

        // The tabs exist only after attach populates them, so the alpha loop below has to run
        // after this call.
        mediator.attach()

        // The first tab starts out selected, the rest are dimmed
        val alpha = 0.5f

        for (i in 0 ..< tabLayout.tabCount) {
            val nest = getTabView(i)?: continue
            nest.alpha = if (i == 0) 1f else alpha
        }

        pager.registerOnPageChangeCallback(TabPageListener(this as FellowshipDetailActivity))
    }
}
