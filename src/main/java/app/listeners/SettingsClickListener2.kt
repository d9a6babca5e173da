/*
 * Picks which dialog to show for a data refresh request. It uses a confirmation when the entry's
 * data has expired and a limit notice otherwise.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.SettingsActivity

class SettingsClickListener2(
    val activity: SettingsActivity,
    val entryId: Long
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog: DialogView
        // Only the expired case sets a main click listener; it passes the confirmation on to
        // SettingsClickListener3 with mode 4.
        if (activity.isDataExpired(entryId)) {
            dialog = DialogView(activity, SightDataCache.findEntryByName("Config_DataRefresh_Zip_Confirm"), null)
            dialog.mainClickListener = app.listeners.SettingsClickListener3(activity, 4)
        } else {
            // The limit dialog gets no main action, so pressing its button only closes it.
            dialog = DialogView(activity, SightDataCache.findEntryByName("Config_DataRefresh_Ng_Limit"), null)
        }
        dialog.show()
    }
}
