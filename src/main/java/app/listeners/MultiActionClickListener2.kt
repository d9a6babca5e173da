/*
 * Handles three unrelated clicks by action code. 0 deletes a home menu page, and 1 applies the
 * hour picker's choice as the start of one notification time range. Any other code scrolls the
 * reaction picker to a section and marks its header. In case 1 the view model changes first, then
 * the adapter and confirm button are refreshed from it.
 */
package app.listeners

import android.view.View
import app.reaction.ReactionPickerView
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import widget.TimeRange

class MultiActionClickListener2(
    val position: Int,
    val action: Int,
    val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = owner as EditHomeMenuActivity
                activity.deletePage(position)
            }
            1 -> {
                val activity = owner as MarketSalesNotificationSettingActivity
                val picker = activity.hourPicker
                if (picker != null) {
                    val sel = picker.value
                    val viewModel = activity.viewModel
                    // The picker value is an index, and the view model turns it into the stored
                    // slot id.
                    val slotId = viewModel.getSlotIdAt(sel)
                    val alerts = viewModel.alerts
                    (alerts.get(position) as TimeRange).startTime = slotId
                    val endTime = (alerts.get(position) as TimeRange).endTime
                    // -1 marks an unset end, so only complete ranges are applied.
                    if (endTime != -1) {
                        viewModel.setAlertRange(position)
                    }
                    viewModel.recomputeOverlaps()
                    val alerts2 = activity.viewModel.alerts
                    val adapter = activity.timeRangeAdapter
                    adapter?.setItems(alerts2)
                    val confirmBtn = activity.confirmButton
                    confirmBtn?.setEnabled(activity.viewModel.canAlert())
                }
                // The dialog closes even when no picker exists.
                val dlg = activity.pickerDialog
                dlg?.dismiss()
            }
            else -> {
                val picker = owner as ReactionPickerView
                val mgr = picker.layoutManager
                mgr.scrollToPositionWithOffset(position, 0)
                picker.updateHeaderSelection(position)
            }
        }
    }
}
