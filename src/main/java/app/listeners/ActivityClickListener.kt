/*
 * Routes one click to a screen or adapter chosen by type, while position picks the action or the
 * row. target is cast to the class that matches type, so a target of another class throws
 * ClassCastException on click. Type 2 writes the picked hour as the end time of an alert row, then
 * refreshes the list and the confirm button.
 */
package app.listeners

import android.view.View
import app.adapter.ItemMergeAdapter
import app.adapter.ItemMergeStorageData
import app.adapter.TimeSelectAdapter
import com.quanefen.sight.view.FellowshipDetailActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

class ActivityClickListener(
    val position: Int,
    val type: Int,
    val target: Any
) : View.OnClickListener {
    companion object {
        private const val NO_FLAG = 0
        private const val HOME_ACTIVITY = 1
        private const val COMPLETE_TAG = 2
        private const val NEGATIVE_TAG = 3
    }

    /**
     * Builds the type 0 variant, so position alone picks the detail-screen action.
     */
    constructor(position: Int, activity: FellowshipDetailActivity) : this(position, NO_FLAG, activity)

    override fun onClick(v: View) {
        when (type) {
            NO_FLAG -> {
                val activity = target as FellowshipDetailActivity
                // Positions other than 0, 1 and 2 do nothing.
                when (position) {
                    0 -> activity.onTopicConfirmed()
                    1 -> activity.onBbsReload()
                    2 -> activity.onRetry()
                }
            }
            HOME_ACTIVITY -> {
                val activity = target as HomeActivity
                activity.viewModel?.sendReviewEvent(position, "Review_Send_Ng")
            }
            COMPLETE_TAG -> {
                val activity = target as MarketSalesNotificationSettingActivity
                val hourPicker = activity.hourPicker
                if (hourPicker != null) {
                    // The picker's value is an index into the slot list, and its slot id becomes
                    // the end time of the alert row at position.
                    val slotId = activity.viewModel.getSlotIdAt(hourPicker.value)
                    val vm = activity.viewModel
                    val row = vm.alerts[position]
                    row.endTime = slotId
                    // -1 marks an unset start time, so the range is applied only when both ends
                    // are known; overlaps and the confirm button are refreshed either way.
                    if (row.startTime != -1) {
                        vm.setAlertRange(position)
                    }
                    vm.recomputeOverlaps()
                    activity.timeRangeAdapter?.setItems(activity.viewModel.alerts)
                    activity.confirmButton?.isEnabled = activity.viewModel.canAlert()
                }
                // Runs even when hourPicker is null, so the dialog always closes.
                activity.pickerDialog?.dismiss()
            }
            NEGATIVE_TAG -> {
                val adapter = target as ItemMergeAdapter
                val item = adapter.getGroup(position) as ItemMergeStorageData
                adapter.listener?.onGroupClick(item)
            }
            else -> {
                val adapter = target as TimeSelectAdapter
                adapter.listener?.onRowDeleted(position)
            }
        }
    }
}
