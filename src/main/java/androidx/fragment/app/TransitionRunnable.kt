package androidx.fragment.app

import android.view.View

/**
 * Runs the shared element setup for the fragments of both operations when invoked.
 */
class TransitionRunnable(val firstOperation: t0_2.b_2, val secondOperation: t0_2.b_2, val isPop: Boolean, val sharedNames: o.b_2<String, View>) : Runnable {
    override fun run() {
        FragmentTransitionUtils.setupSharedElementTransition(
            firstOperation.c, secondOperation.c, isPop, sharedNames
        )
    }
}
