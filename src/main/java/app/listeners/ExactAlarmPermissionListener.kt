/*
 * Any button click on the dialog opens the system screen for allowing exact alarm scheduling. The
 * dialog and which arguments are not used.
 */
package app.listeners

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.quanefen.sight.view.EorzeaAlarmActivity

/**
 * アラーム権限の許可ダイアログのクリックリスナー
 */
class ExactAlarmPermissionListener(private val activity: EorzeaAlarmActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
    }
}
