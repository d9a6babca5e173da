/*
 * Base fragment that links a ViewPager2 to the layout's tab_layout through TabLayoutMediator. It
 * keeps the selected tab fully opaque and dims the others, updating on every page change.
 */
package com.quanefen.sight.view

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.listeners.AddressBookPage
import ui.listener.ActionDispatcher

/**
 * ViewPager + TabLayout の設定を共通化する基底クラス。
 */
abstract class TabbedPagerFragment : AddressBookPage() {

    class TabConfig(
        val imageRes: Int?,
        val iconRes: Int?,
        val labelRes: Int?
    )

    var tabLayout: TabLayout? = null
    /**
     * Holds the last position given to updateTabAlphas; it starts at 0, so the first tab is bright
     * before any page callback.
     */
    var currentTabPosition = DEFAULT_TAB_POSITION

    /**
     * Runs after each page selection, once the alphas are updated; it does nothing unless a
     * subclass overrides it.
     */
    open fun onTabSelected() {}

    /**
     * ViewPagerとTabLayoutを設定する共通処理。
     *
     * @param viewPager 対象の ViewPager2
     * @param tabConfigs 各タブの設定（アイコン・テキスト・色）
     */
    fun setupTabs(viewPager: ViewPager2, tabConfigs: List<TabConfig>) {
        tabLayout = findViewById(R.id.tab_layout)
        // If there is no tab_layout view, setup stops here and no mediator or page callback is
        // registered.
        val layout = tabLayout ?: return

        TabLayoutMediator(layout, viewPager, ActionDispatcher(8, this, tabConfigs)).attach()
        updateTabAlphas(tabLayout, currentTabPosition)
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateTabAlphas(tabLayout, position)
                    onTabSelected()
                }
            }
        )
    }

    fun updateTabAlphas(layout: TabLayout?, selectedPosition: Int) {
        currentTabPosition = selectedPosition
        layout ?: return
        for (i in 0 until layout.tabCount) {
            val tab = layout.getTabAt(i)?.customView ?: continue
            // Tabs without a custom view are skipped; with three tabs and position 1, the alphas
            // become 0.5, 1.0 and 0.5.
            tab.alpha = if (i == selectedPosition) 1.0f else 0.5f
        }
    }

    companion object {
        const val DEFAULT_TAB_POSITION = 0
    }
}
