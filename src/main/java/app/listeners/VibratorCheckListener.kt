package app.listeners

import android.widget.CompoundButton
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.SettingsActivity

/**
 * Check listener whose action picks the target: 0 is the alarm's repeat switch, 1 the
 * notification box of the market favourite dialog, 2 the vibration setting switch.
 */
class VibratorCheckListener(
    private val target: Any,
    private val action: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (action) {
            0 -> {
                val activity = target as EorzeaAlarmSettingActivity
                val alarm = activity.viewModel.editingAlarm ?: return
                activity.viewModel.editingAlarm = alarm.copy(repeat = isChecked)
            }
            1 -> {
                val activity = target as MarketPurchaseCategorySelectActivity
                activity.hasPendingToast = isChecked
            }
            2 -> {
                val activity = target as SettingsActivity
                // 1 is vibration on and 0 off; 2, a device without a vibrator, never gets here
                // because its switch is hidden.
                val state = if (isChecked) 1 else 0
                activity.vibratorState = state
                SettingUtil.saveInt(state, "setting_vibrator")
            }
        }
    }
}
