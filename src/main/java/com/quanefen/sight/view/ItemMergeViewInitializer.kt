/*
 * Wires up the item merge screen's views and then starts merge planning. Each view is looked up
 * and stored in an activity field. The header and merge button get click handlers, and the
 * expandable list gets a new adapter. Finally the presenter plans a merge for the selected
 * inventory.
 */
package com.quanefen.sight.view

import app.adapter.ItemMergeAdapter
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ActionClickListener
import unnamed.ClickHandler

class ItemMergeViewInitializer(
    val activity: ItemMergeActivity
) : () -> Unit {

    override fun invoke() {
        activity.selectedItemView = activity.findViewById(R.id.header)
        activity.selectedItemView?.setOnClickListener(ClickHandler(activity, 22))
        // If an item is already selected, it is bound into the header straight away.
        activity.selectedInventory?.let { activity.bindSelectedItem(it) }

        activity.expandableList = activity.findViewById(R.id.list_item_merge)
        activity.adapter = ItemMergeAdapter(activity, activity)
        activity.expandableList?.setAdapter(activity.adapter)
        activity.overlayLayout = activity.findViewById(R.id.view_duplicated_item_list)
        activity.footerLayout = activity.findViewById(R.id.view_available_count)
        activity.indicatorView = activity.findViewById(R.id.footer_item_merge)
        // These three views are looked up inside the indicator view, so they stay null if the
        // indicator was not found.
        activity.itemCountText = activity.indicatorView?.findViewById(R.id.txt_count)
        activity.timeText = activity.indicatorView?.findViewById(R.id.txt_estimate_time)
        activity.mergeButton = activity.indicatorView?.findViewById(R.id.button_item_merge)

        activity.mergeButton?.setOnClickListener(ActionClickListener(activity, 24))

        // Planning runs only when both an inventory and a presenter exist. Otherwise setup ends
        // silently after the views are wired.
        val inventory = activity.selectedInventory ?: return
        val presenter = activity.presenter ?: return
        presenter.planMerge(inventory)
    }
}
