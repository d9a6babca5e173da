/*
 * Tracks the selected tab index and dims the custom view of every tab except the chosen one. It
 * also holds the tab layout, a pending index and an insertion-ordered map of fragments keyed by
 * position.
 */
package app.listeners

import android.view.View
import androidx.fragment.app.Fragment
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.material.tabs.TabLayout
import java.util.LinkedHashMap

/**
 * Base screen with tabs; the selected tab is shown fully opaque, the others dimmed.
 */
open class TabAlphaUpdater : SightBaseActivity() {
    var selectedIndex : Int = 0
    var tabs : TabLayout? = null
    var pendingIndex : Int = 0
    var fragments : LinkedHashMap<Int, Fragment> = LinkedHashMap()

    fun updateTabAlpha(layout : TabLayout, position : Int) {
        selectedIndex = position
        val tabCount = layout.getTabCount()
        // Tabs with no custom view are skipped. For example, with four custom tabs and position 2,
        // tab 2 gets alpha 1.0 and tabs 0, 1 and 3 get 0.5.
        for(i in 0 until tabCount){
            var tab : TabLayout.Tab? = layout.getTabAt(i)
            if(tab == null)
                continue
            val view : View? = tab!!.customView
            if(view == null)
                continue
            if(i == position) {
                view!!.alpha = 1.0f
            }
            else{
                view!!.alpha = 0.5f
            }
        }
    }

    class TabPosition(val position : Int)

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
