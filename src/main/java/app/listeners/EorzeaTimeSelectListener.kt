/*
 * Handles the choice of Eorzea time base in settings. Any value other than "lt" is saved as "st"
 * at once. "lt" is saved only after the user confirms a dialog built from a cached message entry.
 */
package app.listeners

import app.activity.SightDataCache
import app.adapter.SettingOptionAdapter.Option
import app.ui2.DialogView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity

class EorzeaTimeSelectListener(private val activity: SettingsActivity) : Function1<Option, Unit> {

    override fun invoke(selectedOption: Option) {
        if (selectedOption.value != "lt") {
            SettingUtil.saveString("eorzea_base_time", "st")
            activity.setEorzeaTimeType("st")
            return
        }

        // Switching to local time needs a confirmation first
        val messageData = SightDataCache.findEntryByName("Config_EorzeaTime_Confirm_Lt")
        val dialog = DialogView(activity, messageData, null)
        dialog.mainClickListener = android.view.View.OnClickListener {
            // Saving is skipped if the activity is already finishing when the button is clicked.
            if (!activity.isFinishing) {
                SettingUtil.saveString("eorzea_base_time", "lt")
                activity.setEorzeaTimeType("lt")
            }
        }
        dialog.show()
    }
}
