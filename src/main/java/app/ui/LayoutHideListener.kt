/*
 * Runs on the first layout change: clears the owner's loading flag, hides its loading icon and
 * detaches itself from the owner's recycler view.
 */
package app.ui

import android.view.View

class LayoutHideListener(val owner: FellowshipFragment): View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        owner.listener?.setLoading(false)
        owner.loadingIcon?.visibility = View.GONE
        owner.recyclerView?.removeOnLayoutChangeListener(this)
    }
}
