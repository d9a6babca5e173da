/*
 * One-shot layout listener that only removes itself from the list fragment's recycler view at the
 * first layout change.
 */
package app.ui

import android.view.View

class RecyclerLayoutListener(private val fragment: ReactionCharacterListFragment): View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        fragment.recyclerView.removeOnLayoutChangeListener(this)
    }
}
