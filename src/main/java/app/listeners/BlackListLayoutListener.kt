/*
 * Shows the activity's content on a layout change; when blackListView is non-null it first removes
 * itself from that view's layout listeners, otherwise it only shows content.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.BlackListActivity

class BlackListLayoutListener(val activity: BlackListActivity): View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if(activity.blackListView == null) {
            activity.showContent()
            return
        }
        activity.blackListView!!.removeOnLayoutChangeListener(this)
        activity.showContent()
    }
}
