/*
 * Shows the favorites content at the first layout change of the view it is attached to. It then
 * unregisters itself from the activity's recycler view so later layouts don't repeat the call.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FavoriteListActivity

class FavoriteLayoutListener(
    private val activity: FavoriteListActivity,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        activity.showContent()
        activity.recyclerView?.removeOnLayoutChangeListener(this)
    }
}
