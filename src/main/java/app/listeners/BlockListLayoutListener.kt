/*
 * Runs once, on the first layout change of the view it is attached to: it reveals the block list
 * activity's content and then detaches itself.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.BlockListActivity

internal class BlockListLayoutListener(
    val activity: BlockListActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        activity.showContent()
        // Removing the listener from blockListView makes the reveal happen only once, which holds
        // only if this listener was registered on that same view.
        activity.blockListView.removeOnLayoutChangeListener(this)
    }
}
