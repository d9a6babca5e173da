/*
 * Routes a click on the item possession screen by id: 0 clears finished and sets kickInProgress,
 * and any other id closes the dialog and rechecks loading.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ItemPossessionActivity

class ItemPossessionClickListener2(private val activity: ItemPossessionActivity, private val id: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                activity.finished = false
                activity.kickInProgress = true
            }
            else -> ItemPossessionActivity.closeDialogAndRecheckLoading(activity)
        }
    }
}
