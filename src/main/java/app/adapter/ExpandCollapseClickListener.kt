package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * isExpanded is fixed when the listener is built, so every click applies the same toggle. The
 * listener has to be rebuilt whenever the group's state changes.
 */
class ExpandCollapseClickListener(
    val parent: ViewGroup,
    val adapter: ItemMergeAdapter,
    val isExpanded: Boolean,
    val groupIndex: Int,
    val icon: QUANEFENAppIcon

) : View.OnClickListener {

    override fun onClick(view: View?) {

        // get the list view
        val expandableView = this.parent as? ExpandableListView

        // Without an ExpandableListView parent, nothing toggles and no listener is notified, but
        // the expanded flag is still cleared.
        if (expandableView == null) {

            // reset the expanded member in the adapter
            this.adapter.expanded = false

            return
        }

        if (isExpanded) {

            // collapse the group
            expandableView.collapseGroup(this.groupIndex)

            // switch the icon
            this.icon.setText(R.string.ICON_app_action_slidedown)
        } else {

            // expand the group
            expandableView.expandGroup(this.groupIndex)

            // switch the icon
            this.icon.setText(R.string.ICON_app_action_slideup)
        }

        // notify the observer
        this.adapter.listener?.onGroupChecked(this.groupIndex, !isExpanded)

        // reset expanded member in the adapter
        this.adapter.expanded = false
    }
}
