/*
 * Handles a pick in the sort dialog: it closes the dialog, stores the chosen setting as the
 * activity's sort, refreshes the arrows and runs the search again.
 */
package app.listeners

import android.app.AlertDialog
import app.adapter.SettingListAdapter
import com.quanefen.sight.view.FellowshipRecruitingActivity

class DialogResultListener(
    val dialog: AlertDialog,
    val fellowshipRecruitingActivity: FellowshipRecruitingActivity
) : SettingListAdapter.SettingListener {
    override fun onSettingSelected(item: SettingListAdapter.Setting) {
        dialog.dismiss()
        // The sort is stored before the arrow refresh and the new search, so both run after the
        // new value is set.
        fellowshipRecruitingActivity.selectedSort = item
        fellowshipRecruitingActivity.updateSortArrows()
        fellowshipRecruitingActivity.search()
    }
}
