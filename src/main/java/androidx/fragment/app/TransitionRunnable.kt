/*
 * Defers shared-element setup: the first operation's fragment is passed as the incoming fragment
 * and the second's as the outgoing one, along with isPop and the name-to-view map.
 */
package androidx.fragment.app

import android.view.View
import androidx.collection.ArrayMap

private class TransitionRunnable(val firstOperation: SpecialEffectsController.Operation, val secondOperation: SpecialEffectsController.Operation, val isPop: Boolean, val sharedNames: ArrayMap<String, View>) : Runnable {
    override fun run() {
        FragmentTransitionUtils.setupSharedElementTransition(
            firstOperation.fragment, secondOperation.fragment, isPop, sharedNames
        )
    }
}
