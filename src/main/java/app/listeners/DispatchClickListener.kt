/*
 * Routes a click to one of three owners chosen by the action code. 0 clicks a checkbox in the
 * recruiting refine dialog, and 1 starts the in-app review on the home screen. Any other code
 * forwards the position to the recruiting adapter's item listener.
 */
package app.listeners

import android.view.View
import android.widget.CheckBox
import app.adapter.RecruitingAdapter
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import com.google.android.gms.tasks.Task

class DispatchClickListener(
    val position: Int,
    val action: Int,
    val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = owner as FellowshipRecruitingActivity
                val dialog = activity.refineDialog
                // Here position is a view id inside the dialog, not a list index.
                val checkBox = dialog?.findViewById<View>(position) as CheckBox
                checkBox.performClick()
            }
            1 -> {
                val cls = owner as HomeActivity
                val mgr = cls.reviewInfo
                // Without review info the flow is not launched, and the handler, if set, gets the
                // failure key instead.
                if (mgr == null) {
                    val nav = cls.reviewResultHandler
                    if (nav == null) return
                    nav.onReviewResult(position, "Review_Send_Ng")
                    return
                }
                val builder = cls.reviewManager!!
                // The review flow shows the in-app review dialog, or completes at once when
                // there is nothing to show, so the completion listener still runs.
                @Suppress("UNCHECKED_CAST")
                val task = builder.launchReviewFlow(cls, mgr) as Task<Any?>
                // The listener reports back with the same position.
                val listener = ReviewCompleteListener(cls, position)
                task.addOnCompleteListener(listener)
            }
            else -> {
                val adapter = owner as RecruitingAdapter
                val callback = adapter.onClickListener
                callback.onItemClick(position)
            }
        }
    }
}
