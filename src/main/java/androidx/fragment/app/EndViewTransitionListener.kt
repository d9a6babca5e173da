/*
 * Ends a view's transition in the controller's container when an animator finishes, applies the
 * operation's final state to the view only for pops, then runs the callback.
 */
package androidx.fragment.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View
import java.util.Objects

private class EndViewTransitionListener(val container: DefaultSpecialEffectsController, val viewToAnimate: View, val isPop: Boolean, val operation: SpecialEffectsController.Operation, val callback: () -> Unit) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(anim: Animator) {
        // This pairs with the container's startViewTransition for this view, which lets a removed
        // view finally leave its parent.
        container.container.endViewTransition(viewToAnimate)
        if (isPop) {
            operation.finalState.applyState(viewToAnimate)
        }
        callback()
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            Objects.toString(operation)
        }
    }
}
