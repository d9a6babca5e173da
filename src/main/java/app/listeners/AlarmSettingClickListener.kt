/*
 * Handles clicks on the alarm settings screen, and the constructor's action code picks what a
 * click does. Action 0 changes the base-time selection. Action 1 opens a confirmation dialog. Any
 * other action deletes the current alarm and closes the screen with a result.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer

class AlarmSettingClickListener(
    private val activity: EorzeaAlarmSettingActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.updateBaseTimeSelection("et")
            }

            1 -> {
                val entry = SightDataCache.findEntryByName("Alarm_Delete_Confirm")
                val dialog = DialogView(activity, entry, null)
                // The dialog's main button gets this same class with action 2, which falls into
                // the else branch, so confirming the dialog is what runs the deletion.
                dialog.mainClickListener = AlarmSettingClickListener(activity, 2)
                dialog.show()
            }

            else -> {
                val alarm = activity.viewModel.alarm
                // Throws if the view model holds no alarm; the id is read before clearSelection
                // runs.
                val alarmId = alarm!!.aid
                activity.viewModel.clearSelection()
                val container = AppContainer.getInstance()
                container.database().eorzeaAlarmDao().deleteByAID(alarmId)
                val resultIntent = Intent()
                resultIntent.putExtra(
                    "SNACKBAR_MESSAGE",
                    ResourceUtil.formatString(activity, "snackbar_alarm_delete", null)
                )
                // -1 equals Activity.RESULT_OK, so the caller can take SNACKBAR_MESSAGE from the
                // returned intent and show the deletion notice.
                activity.setResult(-1, resultIntent)
                activity.finish()
                // Applied right after finish, so the closing uses the hold and slide_to_right
                // animations.
                activity.overrideTransitionCompat(
                    R.anim.hold,
                    R.anim.slide_to_right
                )
            }
        }
    }
}
