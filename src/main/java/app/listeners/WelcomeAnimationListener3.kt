/*
 * When the welcome animation ends, sets a ViewClickDispatcher built from the activity and 9 as the
 * command button row's click listener, or does nothing if the row is null; other animation events
 * are ignored.
 */
package app.listeners

import android.animation.Animator
import com.quanefen.sight.view.WelcomeActivity

class WelcomeAnimationListener3(private val activity: WelcomeActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        val commandButtonRow2 = activity.commandButtonRow ?: return
        commandButtonRow2.setOnClickListener(ViewClickDispatcher(activity, 9))
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
