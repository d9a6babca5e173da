/*
 * Handles a dialog click, with index deciding what target is: 0 means a checkbox, any other value
 * a schedule screen state.
 */
package app.listeners

import android.content.DialogInterface
import android.widget.CheckBox
import app.chat.row.ScheduleScreenState
import com.quanefen.sight.common.util.SettingUtil

class DialogClickListener(
    val target: Any,
    val index: Int
) : DialogInterface.OnClickListener {
    companion object {
        private const val NO_FLAG = 0
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (index == NO_FLAG) {
            val checkbox = target as CheckBox
            // Only a checked box saves the flag; an unchecked box leaves any saved value as it is.
            if (checkbox.isChecked) {
                SettingUtil.saveBoolean("request_exact_alarm_blocked", true)
            }
        } else {
            val dialog2 = target as ScheduleScreenState
            // 0 and 1 are list item positions, because the platform's button constants are
            // negative; other values do nothing.
            if (which == 0) {
                dialog2.characterInfo!!.onScheduleUpdated(dialog2.settings)
            } else if (which == 1) {
                dialog2.characterInfo!!.onScheduleClicked(dialog2.scheduleModel)
            }
        }
    }
}
