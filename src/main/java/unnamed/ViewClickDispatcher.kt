package unnamed

import android.view.View
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

/**
 * Click listener whose [kind] picks the action; [first] and [second] must be the types that
 * branch casts to.
 */
class ViewClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Sales notification hour picker confirmed: the picked hour becomes the notify time
            // and its label is shown; the picker closes.
            15 -> {
                val activity = first as MarketSalesNotificationSettingActivity
                val times = second as Array<*>
                val index = activity.hourPicker?.value ?: return
                val slots = activity.viewModel.hourSlots
                if (index in slots.indices) {
                    activity.selectedTime = slots[index]
                }
                activity.hourSelectText?.text = times.getOrNull(index)?.toString()
                // Daily mode's save waits for a picked hour (MarketNotificationOptionListener).
                activity.confirmButton?.isEnabled = activity.selectedTime != null
                activity.pickerDialog?.dismiss()
            }
        }
    }
}
