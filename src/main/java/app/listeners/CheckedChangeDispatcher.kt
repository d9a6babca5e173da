/*
 * Routes one checked-change event to one of several screens, picked by actionId. Each branch casts
 * target to that screen's type, so a target that doesn't match its actionId throws
 * ClassCastException on the first toggle. Values 0 to 3 are fixed screens, and every other value
 * treats target as a Chip.
 */
package app.listeners

import android.widget.CompoundButton
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class CheckedChangeDispatcher(
    private val target: Any,
    private val actionId: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (actionId) {
            0 -> {
                // EorzeaAlarmSettingActivity 的開關
                val activity = target as com.quanefen.sight.view.EorzeaAlarmSettingActivity
                val viewModel = activity.viewModel
                // Data class copy puts in a new alarm with only active changed; the !! throws if
                // no alarm is being edited.
                viewModel.editingAlarm = viewModel.editingAlarm!!.copy(active = isChecked)
            }
            1 -> {
                // ItemMarketListingActivity 的勾選狀態
                val activity = target as com.quanefen.sight.view.ItemMarketListingActivity
                activity.favoriteSaving = isChecked
            }
            2 -> {
                // NewsNotificationSettingActivity 的設定切換器
                val activity = target as com.quanefen.sight.view.NewsNotificationSettingActivity
                // isChecked is ignored here: setting 3 is toggled whatever the new state is.
                activity.toggleSetting(3)
            }
            3 -> {
                // MarketListingFragment 的手續費勾選器
                val fragment = target as app.ui.MarketListingFragment
                // The fee setting is stored first, and the background is set before updateListings
                // recalculates.
                fragment.adapterListener?.setShowPriceWithCommission(isChecked)
                fragment.updateCommissionBackground(isChecked)
                fragment.updateListings()
                // The toast appears only when the fee is switched on, not when it is switched off.
                if (isChecked) {
                    ToastUtil.showToast(1, fragment.getContext()?.getString(R.string.popup_message_price_with_fee))
                }
            }
            else -> {
                // MaterialChip 的選擇監聽代理
                val chip = target as com.google.android.material.chip.Chip
                // The chip's internal listener is its ChipGroup's check handling; its public form is check().
                if (isChecked) (chip.parent as? com.google.android.material.chip.ChipGroup)?.check(chip.id)
            }
        }
    }
}
