/*
 * Handles two buttons on an item screen. Action 0 brings up HomeActivity and clears activities
 * stacked above an existing instance; any other action marks the screen busy, clears fromShortcut
 * and asks the presenter to go home and open search.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemPossessionActivity

//region class ItemPossessionClickListener

internal class ItemPossessionClickListener(

    private val activity: ItemPossessionActivity,
    private val action: Int

) : View.OnClickListener {

    //region -- View.OnClickListener

    override fun onClick(v: View?) {

        when (action) {
            0 -> {

                val intent = Intent(activity, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                activity.startActivity(intent)
            }
            else -> {

                activity.setBusy(true)
                activity.fromShortcut = false
                activity.presenter?.goHome()
                // Both exits clear kickInProgress. The elvis branch runs when presenter is null,
                // and the busy flag set above stays true on either path.
                activity.presenter?.openSearch() ?: run {

                    activity.kickInProgress = false
                    return
                }

                activity.kickInProgress = false
            }
        }
    }

    //endregion
}

//endregion
