/*
 * Ignores every animation event except the end, where it posts a RefreshTask for the activity to
 * the main thread to run 2000 ms later.
 */
package app.listeners

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import com.quanefen.sight.view.WelcomeActivity
import unnamed.RefreshTask

class WelcomeAnimationListener(val activity: WelcomeActivity): Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(RefreshTask(activity, 13),2000)
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) = Unit
}
