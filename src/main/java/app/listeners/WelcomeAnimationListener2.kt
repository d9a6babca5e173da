/*
 * When the observed animation ends, starts the welcome screen's button animator set if it exists;
 * cancel, repeat and start do nothing.
 */
package app.listeners

import android.animation.Animator
import com.quanefen.sight.view.WelcomeActivity

class WelcomeAnimationListener2(val activity: WelcomeActivity) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        activity.buttonAnimatorSet?.start()
    }
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}
