package listeners

import android.view.View
import com.quanefen.sight.view.ItemListActivity

/**
 * Clicks of the item list screen: type 0 is the storage header, which opens the storage list; type 1
 * the process button, which sells or discards the selected item; type 2 the secondary button, which
 * merges the paired stacks or moves the selection between the bag and the armory chest.
 */
class ItemListActionListener(
    private val activity: ItemListActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The storage header opens the storage list, whose pick is the storage shown.
                activity.currentPage = 1
                activity.bindingHolder?.setMode(1)
            }
            1 -> activity.processSelectedItem()
            else -> activity.storeSelectedItems()
        }
    }
}
