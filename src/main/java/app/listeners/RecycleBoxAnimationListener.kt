/*
 * When the animation ends, closes the progress dialog and then starts the slide-in-then-fade on
 * the announcement view. The start callback does nothing.
 */
package app.listeners

import address.book.ViewAnimations
import android.view.animation.Animation
import com.quanefen.sight.view.RecycleBoxActivity

class RecycleBoxAnimationListener(
    val activity: RecycleBoxActivity
) : ViewAnimations.AnimationCallback {
    override fun onAnimationEnd(animation: Animation) {
        activity.dismissProgressDialog()
        ViewAnimations.animateSlideInThenFade(activity, activity.announceView, 0)
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
