/*
 * Handles an exact-alarm dialog button in one of two ways set by mode: mode 0 saves
 * request_exact_alarm_blocked as true when the checkbox is checked, any other mode opens the
 * system screen for granting exact-alarm scheduling.
 */
package app.listeners

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.widget.CheckBox
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScheduleListActivity

class ExactAlarmDialogListener: DialogInterface.OnClickListener {
    /**
     * Typed as KeyEvent.Callback because both a CheckBox and an activity implement it; onClick
     * casts according to mode.
     */
    val mode:Int; val target:KeyEvent.Callback

    constructor(target:KeyEvent.Callback, mode:Int): super() {
        this.mode = mode
        this.target = target
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                if ((target as CheckBox).isChecked) { SettingUtil.saveBoolean("request_exact_alarm_blocked", true) }
            }
            else -> {
                (target as ScheduleListActivity).startActivity(
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                )
            }
        }
    }
}
