/*
 * Handles clicks on the item list screen: modes 0 and 1 both open the recycle box, and any other
 * mode switches to page 2.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ItemListActivity

class ItemListClickListener2(
    private val strategy: ItemListActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                strategy.openRecycleBox()
            }
            1 -> {
                strategy.openRecycleBox()
            }
            else -> {
                strategy.currentPage = 2
                // If bindingHolder is null, currentPage is still set to 2 but setMode is skipped.
                strategy.bindingHolder?.setMode(2) ?: return
            }
        }
    }
}
