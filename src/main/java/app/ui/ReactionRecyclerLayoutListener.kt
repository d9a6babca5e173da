/*
 * One-shot layout listener that only unregisters itself from the fragment's recycler view on its
 * first layout change.
 */
package app.ui

import android.view.View

class ReactionRecyclerLayoutListener(private val fragment: ReactionCharacterFragment): View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        fragment.getRecyclerView().removeOnLayoutChangeListener(this)
    }
}
