/*
 * Acts after a layout pass. It ends the container's refresh spinner, hides the fragment's progress
 * bar, then detaches itself from the fragment's recycler view.
 */
package app.ui

import android.view.View

class LayoutChangeDismisser(
    val container: FellowshipDetailFragment.FellowshipDetailCallback?,
    val fragment: FellowshipDetailFragment
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        i: Int, i1: Int, i2: Int, i3: Int,
        i4: Int, i5: Int, i6: Int, i7: Int
    ) {
        container?.setRefreshing(false)
        fragment.progressBar?.visibility = View.GONE

        // If recyclerView is null, the listener stays registered and repeats on later layouts.
        val rv = fragment.recyclerView ?: return
        rv.removeOnLayoutChangeListener(this)
    }
}
