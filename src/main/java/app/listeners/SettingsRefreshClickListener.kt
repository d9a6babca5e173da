/*
 * A refresh click checks whether the data for entryId is expired and shows one of two dialogs.
 * Expired data gets a confirmation whose main button is handled by SettingsClickListener with code
 * 7. Otherwise a dialog built from the Config_DataRefresh_Ng_Limit entry is shown with no action
 * attached.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.SettingsActivity

class SettingsRefreshClickListener(
    private val activity: SettingsActivity,
    private val entryId: Long
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val isExpired = activity.isDataExpired(entryId)
        if (isExpired) {
            val dialog = DialogView(activity, SightDataCache.findEntryByName("Config_DataRefresh_Character_Confirm"), null)
            dialog.mainClickListener = SettingsClickListener(activity, 7)
            dialog.show()
            return
        } else {
            val dialog = DialogView(activity, SightDataCache.findEntryByName("Config_DataRefresh_Ng_Limit"), null)
            dialog.show()
            return
        }
    }
}
