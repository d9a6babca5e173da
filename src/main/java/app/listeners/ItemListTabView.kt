/*
 * An activity base that drives a strip of item-list tabs. It stores the selected index in
 * selectedTab, which both setSelectedTab and updateTabAppearance read to choose theme colours for
 * each tab's background layer and icon text. Tabs listed in disabledTabs are skipped by
 * setSelectedTab, so their look comes only from updateTabAppearance. dispatchTouchEvent records
 * where each touch starts in downX/downY and calls the onTap hook when the touch ends close to
 * that point.
 */
package app.listeners

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.util.ContextColors
import graphics.DrawableTintUtil
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.square_enix.android_googleplay.ffxivcomapp_e.R.id as Ids
import kotlin.math.abs

open class ItemListTabView : SightBaseActivity() {

    companion object {
        const val DEFAULT_TAB = 0
    }

    @JvmField
    var viewPager: ViewPager2? = null
    @JvmField
    var tabLayout: TabLayout? = null
    @JvmField
    var selectedTab: Int = DEFAULT_TAB
    @JvmField
    var itemDetails: SimpleItemDetails? = null
    @JvmField
    var footerView: View? = null
    // Tabs whose colours are left untouched by setSelectedTab.
    @JvmField
    var disabledTabs = ArrayList<Int>()

    /**
     * Position of the latest ACTION_DOWN, compared against the matching ACTION_UP.
     */
    @JvmField
    var downX = 0f
    @JvmField
    var downY = 0f

    // A touch that ends less than 10px from where it started counts as a tap.
    final override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = abs(event.x - downX)
                val dy = abs(event.y - downY)
                // Example: down at (100,200), up at (105,209) gives dx 5, dy 9, so this is a tap;
                // an up at (110,200) gives dx 10, which is not below 10, so it is not a tap.
                if (dx < 10f && dy < 10f) {
                    onTap(event)
                }
            }
        }
        // The event is always passed on, so onTap runs before any child handles the same up event.
        return super.dispatchTouchEvent(event)
    }

    /**
     * No-op hook for subclasses.
     */
    open fun onTap(ev: MotionEvent) {}

    fun setAllTabsEnabled(enable: Boolean) {
        // Reads the TabLayout's first child as the strip holding one view per tab; if it is
        // absent, the loop changes nothing.
        val vg = tabLayout?.let { it.getChildAt(0) } as? ViewGroup
        val tabCount = tabLayout?.tabCount ?: 0
        for (i in 0 until tabCount) {
            (vg?.getChildAt(i) as? ViewGroup)?.isEnabled = enable
        }
    }

    open fun setQuery2(query: String) {
        emptySearchText = query
    }

    fun setSelectedTab(selectedTab: Int) {
        // Stored before the null check, so the index updates even when there is no tabLayout yet.
        this.selectedTab = selectedTab
        val tabCount = tabLayout?.tabCount ?: return
        for (i in 0 until tabCount) {
            val tabView = tabLayout?.getTabAt(i)?.customView ?: continue
            // A disabled tab keeps whatever colours updateTabAppearance last gave it.
            if (i in disabledTabs) continue
            val itemView = tabView.findViewById<RelativeLayout?>(Ids.view_item)
            val colorId = if (i != this.selectedTab)
                "ItemListTabBgNormalColor" else "ItemListTabBgSelectedColor"
            val tabColorInt = ResourceUtil.getAttrId(this, colorId)
            itemView?.let {
                it.background?.let { background ->
                    var drawable: Drawable = background.mutate()
                    // For a layered background only the item_tint layer is tinted; if that layer
                    // is missing, the whole mutated drawable is tinted.
                    if (background is LayerDrawable) {
                        (drawable as? LayerDrawable)?.findDrawableByLayerId(Ids.item_tint)?.let { tint -> drawable = tint }
                    }
                    val tabColor = ContextColors.getColor(this, tabColorInt)
                    DrawableTintUtil.Impl.setTint(drawable, tabColor)
                    it.invalidate()
                }
            }
            val icon = tabView.findViewById<QUANEFENAppIcon>(Ids.icon_item)
            val textColor = ResourceUtil.getColor(this,
                if (i != this.selectedTab) "ItemListTabTxtDisableColor"
                else "ItemListTabTxtEnableColor")
            icon.setTextColor(textColor)
        }
    }

    open fun refreshTabState() {
        // Tab index 2 hides the action and search controls; every other index shows them.
        setActionVisible(selectedTab != 2)
        setSearchVisible(selectedTab != 2)
    }

    class TabPosition(@JvmField val value: Int?)

    /**
     * Unlike setSelectedTab, this works on the strip's child view, also sets its enabled state,
     * and ignores disabledTabs.
     */
    fun updateTabAppearance(position: Int, enable: Boolean) {
        if (tabLayout == null) return
        val vg = tabLayout?.let { it.getChildAt(0) } as? ViewGroup
        val tabView: View? = vg?.getChildAt(position) as? ViewGroup
        tabView?.isEnabled = enable
        val itemView = tabView?.findViewById<RelativeLayout?>(Ids.view_item)
        /**
         * Disabled takes priority: a selected tab with enable false still gets the disable colour.
         */
        val colorId = when {
            !enable -> "ItemListTabBgDisableColor"
            position != selectedTab -> "ItemListTabBgNormalColor"
            else -> "ItemListTabBgSelectedColor"
        }
        val tabColorInt = ResourceUtil.getAttrId(this, colorId)
        itemView?.let {
            it.background?.let { background ->
                var drawable: Drawable = background.mutate()
                if (background is LayerDrawable) {
                    (drawable as? LayerDrawable)?.findDrawableByLayerId(Ids.item_tint)?.let { tint -> drawable = tint }
                }
                val tabColor = ContextColors.getColor(this, tabColorInt)
                DrawableTintUtil.Impl.setTint(drawable, tabColor)
                it.invalidate()
            }
        }
        val icon = tabView?.findViewById<QUANEFENAppIcon>(Ids.icon_item) ?: return
        /**
         * A disabled tab loses its icon glyph, and its text colour is left as it was.
         */
        if (!enable) {
            icon.setText(null as String?)
            return
        }
        /**
         * Positions other than 0 to 2 keep their existing glyph.
         */
        when (position) {
            0 -> icon.setText(R.string.ICON_item_storage_bag)
            1 -> icon.setText(R.string.ICON_item_storage_ac)
            2 -> icon.setText(R.string.ICON_item_storage_currency)
        }
        val textColor = ResourceUtil.getColor(this,
            if (position != selectedTab) "ItemListTabTxtDisableColor"
            else "ItemListTabTxtEnableColor")
        icon.setTextColor(textColor)
    }
}
