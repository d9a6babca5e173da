package listeners

import android.view.View
import com.quanefen.sight.view.ItemListActivity

/**
 * Clicks of the item list screen: type 0 is the detail header, which returns to the list; type 1
 * the process button, which moves the selected items to the armory chest; type 2 the secondary
 * button, which clears the selection.
 */
class ItemListActionListener(
    private val activity: ItemListActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.showListMode()
            1 -> activity.sendItemIds()
            else -> activity.clearSelection()
        }
    }
}
