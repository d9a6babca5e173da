package app.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.api.requests.ChatRoomStore
import kotlinx.coroutines.launch
import app.adapter.SettingOptionAdapter
import app.ui2.SettingDialogBuilder
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Clicks of the settings screen: 0 opens the Eorzea time base choice, 1 applies the scrolled
 * schedule alarm pick, 2 opens the participant schedule alarm picker, 3 toggles the external
 * link preview, and 5 reloads the chat data.
 */
class PickerClickListener(
    private val activity: SettingsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val options = arrayListOf(
                    SettingOptionAdapter.Option("lt", activity.getString(R.string.quanefen_time_lt_full)),
                    SettingOptionAdapter.Option("st", activity.getString(R.string.quanefen_time_st_full))
                )
                val current = SettingUtil.getEorzeaBaseTime()
                val selected = options.find { it.value == current }
                SettingDialogBuilder(
                    activity, R.string.h201_eorzea_time_title, options, selected, EorzeaTimeSelectListener(activity)
                ).createDialog().show()
            }

            1 -> activity.applySchedulePick()

            2 -> {
                // 1 selects the participant alarm; 0, used by the owner row, the owner alarm.
                activity.alarmType = 1
                activity.showScheduleDialog()
            }

            // Chat data reload confirmed: the progress shows while the chat store's rooms are read
            // again; the observer shows the completion once the store is back to waiting.
            5 -> {
                activity.notifyStatus(-1, false)
                activity.setupObservers()
                activity.lifecycleScope.launch {
                    ChatRoomStore.getInstance().sync()
                    activity.getViewModel().notifyTalkGroupProgressStatus()
                }
            }

            3 -> {
                // Same rule as the internal link switch: turning the preview off is saved at once,
                // turning it on asks for confirmation first.
                val sw = activity.externalLinkSwitch
                val isChecked = sw?.isChecked ?: false
                if (sw != null) {
                    sw.setChecked(!isChecked)
                    if (isChecked) {
                        activity.setLinkSetting("external_link_setting", true)
                        return
                    }
                }
                if (isChecked) {
                    activity.setLinkSetting("external_link_setting", true)
                } else {
                    activity.refreshAppData("Config_UrlPreview_Confirm_External")
                }
            }
        }
    }
}
