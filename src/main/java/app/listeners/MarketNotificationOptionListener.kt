/*
 * Applies a choice from the notification interval dialog. The dialog closes, and the interval list
 * and interval text show the choice. The option's value then decides whether the hour picker and
 * the hourly settings are visible, and whether the confirm button is enabled.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import app.adapter.OptionAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

class MarketNotificationOptionListener(
    private val dialog: AlertDialog,
    private val activity: MarketSalesNotificationSettingActivity,
    private val memberList: List<OptionAdapter.Option>
) : OptionAdapter.OptionListener {

    override fun onOptionSelected(option: OptionAdapter.Option) {
        dialog.dismiss()
        // selected is set before setItems, so the list that is handed back already carries the new
        // choice. With no adapter, both steps are skipped.
        activity.intervalAdapter?.let {
            it.selected = option
            it.setItems(memberList)
        }
        activity.intervalText?.text = option.label
        // A value other than these three leaves the views and the confirm button as they were.
        when (option.value) {
            "disable" -> {
                activity.hourSelectView?.visibility = View.GONE
                activity.hourlySettingView?.visibility = View.GONE
                activity.confirmButton?.isEnabled = true
            }
            "hourly" -> {
                activity.hourSelectView?.visibility = View.GONE
                activity.hourlySettingView?.visibility = View.VISIBLE
                val viewModel = activity.viewModel
                // The first time the hourly mode is shown, one empty time range is added to fill in
                if (viewModel.alerts.isEmpty()) {
                    viewModel.addEmptyAlert()
                    val optionList = viewModel.alerts
                    activity.timeRangeAdapter?.setItems(optionList)
                }
                // No adapter or no selection gives the empty string, which lands in else and
                // disables confirm.
                when (activity.timeframeAdapter?.selected?.value ?: "") {
                    "all" -> {
                        val app = SightApplication.Companion
                        activity.confirmButton?.isEnabled = app.isPremium()
                    }
                    "specify" -> {
                        val isCustomChecked = activity.viewModel.canAlert()
                        activity.confirmButton?.isEnabled = isCustomChecked
                    }
                    else -> {
                        activity.confirmButton?.isEnabled = false
                    }
                }
            }
            "daily" -> {
                activity.hourSelectView?.visibility = View.VISIBLE
                activity.hourlySettingView?.visibility = View.GONE
                // Daily mode can be confirmed only once a time has been picked.
                activity.confirmButton?.isEnabled = activity.selectedTime != null
            }
        }
    }
}
