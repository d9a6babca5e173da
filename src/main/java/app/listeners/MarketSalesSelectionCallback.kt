/*
 * Applies a timeframe choice from the option dialog to MarketSalesNotificationSettingActivity. It
 * closes the dialog, marks the choice in the timeframe adapter and shows its label, then sets the
 * range view's visibility and the confirm button from the option's value.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import app.adapter.OptionAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

class MarketSalesSelectionCallback(
    private val dialog: AlertDialog,
    private val activity: MarketSalesNotificationSettingActivity,
    private val selectedItems: ArrayList<OptionAdapter.Option>,
) :
    OptionAdapter.OptionListener {
    override fun onOptionSelected(selected: OptionAdapter.Option) {
        dialog.dismiss()
        activity.timeframeAdapter?.let {
            it.selected = selected
            // The adapter is refilled with the option list passed at construction, after its
            // selection is set.
            it.setItems(selectedItems)
        }
        activity.timeframeText?.text = selected.label
        when (selected.value) {
            "all" -> {
                activity.timeRangeView?.visibility = View.GONE
                // Under "all", confirm is enabled only for premium users, as
                // SightApplication.isPremium reports.
                activity.confirmButton?.isEnabled = SightApplication.isPremium()
            }

            "specify" -> {
                activity.timeRangeView?.visibility = View.VISIBLE
                // An empty range is added only when none exist, so ranges entered earlier
                // survive switching back to "specify".
                if (activity.viewModel.alerts.isEmpty()) {
                    activity.viewModel.addEmptyAlert()
                    activity.timeRangeAdapter?.setItems(activity.viewModel.alerts)
                }
                // Confirm follows the view model's canAlert check on the current ranges.
                activity.confirmButton?.isEnabled = activity.viewModel.canAlert()
            }

            else -> {
                // Any other value keeps confirm disabled.
                activity.confirmButton?.isEnabled = false
            }
        }
    }

}
