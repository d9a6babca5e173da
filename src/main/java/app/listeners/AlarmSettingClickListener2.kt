/*
 * Handles three clicks on the alarm settings screen: mode 0 sets the base time to "lt", mode 1
 * opens the sound picker, and any other mode closes the screen without asking for confirmation.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.EorzeaAlarmSoundSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class AlarmSettingClickListener2(
    private val activity: EorzeaAlarmSettingActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.updateBaseTimeSelection("lt")
            1 -> {
                // The alarm must already be loaded, because the non-null assertion throws
                // otherwise.
                val currentSound = activity.viewModel.alarm!!.sound
                val soundIntent = Intent(activity, EorzeaAlarmSoundSelectActivity::class.java).apply {
                    putExtra("DEFAULT_SOUND", currentSound)
                }
                activity.activityResultLauncher.launch(soundIntent)
                // The transition is set after the launch call.
                activity.overrideBackTransition(R.anim.slide_from_right)
            }
            else -> activity.finishWithoutConfirm()
        }
    }
}
