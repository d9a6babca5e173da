/*
 * Dispatches settings clicks by the action code given at construction. Action 0 applies the
 * schedule pick. Actions 1 and 2 open the sound effect and notification settings through the
 * activity's result launcher. Action 3 sets chat mode 1, and any other value clears saved data and
 * restarts from the splash screen.
 */
package app.listeners

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.message.DatabaseHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * 設定画面のクリックリスナー
 */
class SettingsClickListener3(
    private val activity: SettingsActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.applySchedulePick()
            }
            1 -> {
                // 効果音設定画面へ遷移
                val intent = Intent(activity, SoundEffectSettingActivity::class.java)
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            2 -> {
                // 通知設定へ遷移
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // Both the app_package and app_uid extras and Settings.EXTRA_APP_PACKAGE are set,
                // so that older and newer Android releases both read the target app.
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                activity.activityResultLauncher.launch(intent)
            }
            3 -> {
                // With no chatController, this click does nothing.
                activity.chatController?.setMode(1)
            }
            else -> {
                // 保存済みのURLを削除して起動画面からやり直す
                SettingUtil.remove("resource_url")
                // The saved resource URL and the database are both cleared before the restart
                // intent is built.
                DatabaseHelper.clearAll()
                val intent = Intent(activity, SplashActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so back
                // navigation cannot return to the settings screen after the reset.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }
        }
    }
}
