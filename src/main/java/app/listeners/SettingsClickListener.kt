/*
 * Dispatches the settings screen's clicks by action code. Codes 0 and 1 open the data-deletion
 * confirmation and news notification screens through the activity's result launcher. Codes 2 and 3
 * show confirmation dialogs whose buttons are other listeners, one of them this class with code 6.
 * Codes 4 to 6 change alarm, internal link and chat selection state, and any other code signs out
 * and restarts the app.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.activity.SightDataCache
import app.message.DatabaseHelper
import app.ui2.DialogView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SplashActivity
import java.util.concurrent.TimeUnit

class SettingsClickListener(
    val activity: SettingsActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val intent = Intent(activity, DeleteAppDataConfirmationActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }
            1 -> {
                val intent = Intent(activity, NewsNotificationSettingActivity::class.java)
                activity.activityResultLauncher.launch(intent)
            }
            2 -> {
                val entry = SightDataCache.instance.findEntryByName("Config_OnlineStatus_Confirm")
                val dialogView = DialogView(activity, entry, null)
                // The main button goes to a separate listener, while the sub button reuses this
                // class with code 6, which resets the chat selection.
                val listener1 = SettingsClickListener3(activity, 3)
                dialogView.mainClickListener = listener1
                val listener2 = SettingsClickListener(activity, 6)
                dialogView.subClickListener = listener2
                dialogView.show()
            }
            3 -> {
                val entry = SightDataCache.instance.findEntryByName("Config_DataRefresh_Chat_Confirm")
                val dialogView = DialogView(activity, entry, null)
                val listener1 = PickerClickListener(activity, 5)
                dialogView.mainClickListener = listener1
                dialogView.show()
            }
            4 -> {
                activity.alarmType = 0
                activity.showScheduleDialog()
            }
            5 -> {
                val sw = activity.internalLinkSwitch
                // A missing switch counts as unchecked.
                val isChecked = if (sw != null) sw.isChecked else false
                // With a switch, its state flips first. If it was on, the setting is stored as
                // true and the method ends; otherwise the refresh below runs. Without a switch the
                // refresh always runs.
                if (sw != null) {
                    sw.setChecked(!isChecked)
                    if (isChecked) {
                        activity.setLinkSetting("internal_link_setting", true)
                        return
                    }
                }
                if (isChecked) {
                    activity.setLinkSetting("internal_link_setting", true)
                } else {
                    activity.refreshAppData("Config_UrlPreview_Confirm_Internal")
                }
            }
            6 -> {
                val ctrl = activity.chatController
                if (ctrl == null) return
                ctrl.setSelection(0)
            }
            else -> {
                // Drops the stored app token and records the current time in whole seconds; for
                // example, 5,999 ms becomes 5 s.
                SettingUtil.remove("app_token")
                val since = System.currentTimeMillis()
                val now = TimeUnit.MILLISECONDS.toSeconds(since)
                SettingUtil.saveLong(now, "character_image_updated_time")
                DatabaseHelper.reset()
                val i = Intent(activity, SplashActivity::class.java)
                i.setAction("android.intent.action.MAIN")
                // These flags start the splash screen in a fresh task with the old task cleared.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(i)
            }
        }
    }
}
