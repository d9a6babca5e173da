/*
 * Handles clicks on the venture summary screen by action code. Action 0 sends the notification
 * switch's checked state to the presenter. Any other action shows the Venture_Complete_Ng_Bag
 * announce text, which slides in and then fades.
 */
package app.listeners

import android.view.View
import address.book.ViewAnimations
import com.quanefen.sight.view.VentureSummaryActivity

class VentureSummaryClickListener2(
    private val activity: VentureSummaryActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val switchView = activity.notificationSwitch ?: return
                val isChecked = switchView.isChecked
                val presenter = activity.presenter ?: return
                // Both callbacks get the checked value read above; retainerId!! throws if the
                // activity has none.
                presenter.restoreRetainerVenture(
                    activity.retainerId!!,
                    isChecked,
                    VentureCheckUpdater(activity, isChecked),
                    VentureSummaryToggleTask(activity, isChecked)
                )
            }

            else -> {
                activity.showAnnounceText("Venture_Complete_Ng_Bag", null)
                ViewAnimations.animateSlideInThenFade(activity, activity.announce, 0)
            }
        }
    }
}
