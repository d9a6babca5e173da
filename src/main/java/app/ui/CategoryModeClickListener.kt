/*
 * Handles taps on the market category screen, with the constructor's mode choosing the action:
 * mode 0 reverses the owner's item list and swaps the emphasis of the two sort icons, and any
 * other mode flips the owner's listMode flag between the grid and list layouts. All state lives on
 * the owning MarketCategoryFragment, whose items, views, listMode and searchPending this listener
 * reads and writes, and the layout choice is saved through SettingUtil.
 */
package app.ui

import address.book.ImageUtil
import android.view.View
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil

class CategoryModeClickListener : View.OnClickListener {
    private val owner: MarketCategoryFragment
    /**
     * Fixed at construction; 0 selects the sort reversal, and every other value selects the layout
     * toggle.
     */
    private val mode: Int

    constructor(owner: MarketCategoryFragment, mode: Int) {
        this.owner = owner
        this.mode = mode
    }

    override fun onClick(view: View?) {
        val owner = this.owner
        when (mode) {
            0 -> {
                // With no items there is nothing to reorder, so the sort icons are left unchanged
                // too.
                if (owner.items.isEmpty()) {
                    return
                }
                // Each alpha flips between 1.0 and 0.2, and any other start value becomes 1.0, so
                // with one icon at 1.0 and the other at 0.2 the two swap on every tap.
                owner.views?.sortAscIcon?.let {
                    it.alpha = if (it.alpha == 1.0f) 0.2f else 1.0f
                }
                owner.views?.sortDescIcon?.let {
                    it.alpha = if (it.alpha == 1.0f) 0.2f else 1.0f
                }
                // The reversal is done in place on the owner's list, so the filtered view has to
                // be rebuilt next.
                java.util.Collections.reverse(owner.items);

                // Re-filtering with the pending search text keeps the shown subset matching the
                // current query in the new order.
                owner.filterItems(owner.searchPending)
            }
            else -> {
                // 切换布局模式

                if (!owner.listMode) {
                    // A true listMode goes with gridContent shown and listContent hidden below,
                    // and that value is stored under is_category_grid.
                    owner.listMode = true

                    owner.views?.gridModeLabel?.setTextColor(ResourceUtil.getColor(owner.context, "CommonIconBaseColor"));

                    ImageUtil.tintBackground(
                        owner.context,
                        owner.views?.gridModeButton,
                        ResourceUtil.getAttrId(owner.context, "MarketCategoryViewModeBgActiveColor")
                    )

                    owner.views?.listModeLabel?.setTextColor(ResourceUtil.getColor(owner.context, "CommonIconDisableColor"))

                    ImageUtil.tintBackground(
                        owner.context,
                        owner.views?.listModeButton,
                        ResourceUtil.getAttrId(owner.context, "MarketCategoryViewModeBgDisableColor")
                    )

                    owner.views?.gridContent?.visibility = View.VISIBLE
                    owner.views?.listContent?.visibility = View.GONE

                    // The flag is saved after the views change, so true is written here and false
                    // in the other branch.
                    SettingUtil.saveBoolean("is_category_grid", owner.listMode);
                } else {
                    owner.listMode = false

                    owner.views?.listModeLabel?.setTextColor(ResourceUtil.getColor(owner.context, "CommonIconBaseColor"));

                    ImageUtil.tintBackground(
                        owner.context,
                        owner.views?.listModeButton,
                        ResourceUtil.getAttrId(owner.context, "MarketCategoryViewModeBgActiveColor")
                    )

                    owner.views?.gridModeLabel?.setTextColor(ResourceUtil.getColor(owner.context, "CommonIconDisableColor"))

                    ImageUtil.tintBackground(
                        owner.context,
                        owner.views?.gridModeButton,
                        ResourceUtil.getAttrId(owner.context, "MarketCategoryViewModeBgDisableColor")
                    )

                    owner.views?.listContent?.visibility = View.VISIBLE
                    owner.views?.gridContent?.visibility = View.GONE

                    SettingUtil.saveBoolean("is_category_grid", owner.listMode);
                }
            }
        }
    }
}
