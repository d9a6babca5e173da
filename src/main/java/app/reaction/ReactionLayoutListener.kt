/*
 * A one-shot layout callback. On the first layout change it receives, it detaches itself from the
 * owner's reaction list and does nothing else.
 */
package app.reaction

import android.view.View

class ReactionLayoutListener(val owner: ReactionPickerView) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            owner.reactionView.removeOnLayoutChangeListener(this)
        }
    }
