/*
 * Turns a choice in the block and report dialog into a launch of the report edit screen for the
 * fragment's schedule, started through the fragment's dataSource.
 */
package app.ui

import android.content.DialogInterface
import android.content.Intent
import com.quanefen.sight.view.ReportEditActivity

/**
 * ブロック・通報ダイアログの選択時の動作.
 */
class ReportDialogClickListener(private val fragment: ScheduleDetailInfoFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // 通報が選択された場合
        if (which == 1) {
            // A missing activity, schedule or dataSource ends the click silently with nothing
            // launched; other indexes are ignored.
            fragment.activity ?: return
            val schedule = fragment.schedule ?: return
            val intent = Intent(fragment.context, ReportEditActivity::class.java)
            intent.putExtra("ID", schedule.id)
            intent.putExtra("DETAIL_SCHEDULE", fragment.schedule)
            val callback = fragment.dataSource ?: return
            callback.startIntent(intent)
        }
    }
}
