package androidx.fragment.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View
import java.util.Objects

class EndViewTransitionListener(val container: h_2, val viewToAnimate: View, val isPop: Boolean, val operation: t0_2.b_2, val callback: h_2.a_2) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(anim: Animator) {
        container.a.endViewTransition(viewToAnimate)
        // Only a pop passes the view on to the operation. The callback runs either way, after the
        // view transition has ended.
        if (isPop) {
            operation.a.a(viewToAnimate)
        }
        callback.a()
        if (z_2.I(Log.VERBOSE)) {
            Objects.toString(operation)
        }
    }
}
