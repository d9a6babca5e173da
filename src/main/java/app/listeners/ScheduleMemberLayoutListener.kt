/*
 * Runs once, on the first layout change: it reveals the schedule member list content and then
 * detaches itself from the member list view.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ScheduleMemberListActivity

class ScheduleMemberLayoutListener(
    val activity: ScheduleMemberListActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        activity.showContent()
        // When memberListView is null, the content is still shown but the listener stays
        // registered, so it can fire again on a later layout.
        val listView = activity.memberListView ?: return
        listView.removeOnLayoutChangeListener(this)
    }
}
